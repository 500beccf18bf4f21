CREATE TABLE us_knowledge_practice_question (
    id INTEGER PRIMARY KEY,
    body TEXT,
    option_a TEXT,
    option_b TEXT,
    option_c TEXT,
    option_d TEXT,
    answer TEXT,
    explanation TEXT,
    topic INTEGER,
    topic2 INTEGER
);

CREATE TABLE us_official_100_question (
    id INTEGER PRIMARY KEY,
    body TEXT,
    answer TEXT,
    answer_image TEXT,
    section TEXT,
    body_es TEXT,
    answer_es TEXT,
    section_es TEXT,
    body_cn TEXT,
    answer_cn TEXT,
    section_cn TEXT,
    body_kr TEXT,
    answer_kr TEXT,
    section_kr TEXT,
    body_ar TEXT,
    answer_ar TEXT,
    section_ar TEXT,
    body_vn TEXT,
    answer_vn TEXT,
    section_vn TEXT,
    body_tg TEXT,
    answer_tg TEXT,
    section_tg TEXT,
    body_hc TEXT,
    answer_hc TEXT,
    section_hc TEXT
);

CREATE TABLE us_english_word (
    id INTEGER PRIMARY KEY,
    word TEXT,
    image TEXT,
    section TEXT,
    type INTEGER
);

CREATE TABLE us_state (
    id INTEGER PRIMARY KEY,
    state_name TEXT,
    state_image TEXT,
    state_capital TEXT,
    governor TEXT
);

CREATE TABLE us_senator (
    id INTEGER PRIMARY KEY,
    state_id INTEGER,
    senator_name TEXT,
    senator_photo TEXT,
    party TEXT
);

CREATE TABLE us_representative (
    id INTEGER PRIMARY KEY,
    state_id INTEGER,
    representative_name TEXT,
    representative_photo TEXT,
    party TEXT
);

CREATE TABLE trace (
    id INTEGER PRIMARY KEY,
    source_table TEXT,
    question_id INTEGER,
    wrong_times INTEGER,
    correct_times INTEGER,
    first_practice_at TEXT,
    last_practice_at TEXT,
    last_wrong_at TEXT
);
