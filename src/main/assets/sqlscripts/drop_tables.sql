DROP TABLE IF EXISTS us_knowledge_practice_question;
DROP TABLE IF EXISTS us_official_100_question;
DROP TABLE IF EXISTS us_english_word;
DROP TABLE IF EXISTS us_state;
DROP TABLE IF EXISTS us_senator;
DROP TABLE IF EXISTS us_representative;
DROP TABLE IF EXISTS trace;
