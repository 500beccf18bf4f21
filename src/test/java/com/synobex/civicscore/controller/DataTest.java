/*
 * Checks the data layer against the shipped database. One test follows how correct and wrong
 * answers build practice statistics per question and per topic. Another test shows that a higher
 * schema version drops and rebuilds the database. A third test checks that the cipher round-trips
 * text and that shipped question rows decrypt.
 */
package com.synobex.civicscore.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.synobex.civicscore.AppHarness;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.MySqliteHelper;
import com.synobex.civicscore.model.Official100Question;
import com.synobex.civicscore.model.Trace;
import com.synobex.uscivics.ui.MainActivity;

import org.junit.Test;

import java.lang.reflect.Field;

public class DataTest extends AppHarness {
    /**
     * Practice records are keyed by this table name plus a question id.
     */
    private static final String SOURCE = "us_knowledge_practice_question";

    @Test
    public void practiceHistoryCountsAnswersByQuestionAndTopic() throws Exception {
        // Launching the main screen creates its TraceController, and all 12 shipped questions
        // start out untried.
        TraceController trace = ((MainActivity) launch()).mTraceCtl;
        assertEquals(12, trace.getNeverTriedQuestionCount());

        assertEquals(1, trace.updateCorrectAnswerTrace(SOURCE, 1));
        String first = trace.find(SOURCE, 1).mFirstPracticeAt;
        assertFalse(first.isEmpty());
        // Waits more than a second so the later practice time can differ from the first one.
        Thread.sleep(1100);
        trace.updateCorrectAnswerTrace(SOURCE, 1);
        trace.updateCorrectAnswerTrace(SOURCE, 1);
        trace.updateWrongAnswerTrace(SOURCE, 6);
        Trace one = trace.find(SOURCE, 1);
        assertEquals(3, one.mCorrectTimes);
        assertEquals(first, one.mFirstPracticeAt);
        assertNotEquals(first, one.mLastPracticeAt);
        Trace six = trace.find(SOURCE, 6);
        assertEquals(1, six.mWrongTimes);
        assertEquals(six.mLastPracticeAt, six.mLastWrongAt);

        // Adds up three correct answers to question 1 and one wrong answer to question 6; only 2
        // of the 12 questions have been tried.
        assertEquals(3, trace.getTotalCorrectTimes());
        assertEquals(1, trace.getTotalWrongTimes());
        assertEquals(4, trace.getTotalPracticeTimes());
        assertEquals(1, trace.getAnsweredWrongQuestionCount());
        assertEquals(10, trace.getNeverTriedQuestionCount());
        assertEquals(12, trace.getTotalTraceCount());
        // question 1 is on topic 1 only, question 6 on topic 2 and, as topic2, 1
        assertEquals(75, trace.getCorrectRate(1));
        assertEquals(0, trace.getCorrectRate(2));
        assertEquals(0, trace.getCorrectRate(3));
        assertEquals(6, trace.getAllAnsweredWrong().get(0).mQuestionId);
        assertEquals(10, trace.getAllNeverTried().size());

        // Reset takes the trace row id, not the question id; it clears only the wrong-answer
        // fields, and question 1's correct count is left as it was.
        assertEquals(1, trace.resetWrongTrace(six.mId));
        six = trace.find(six.mId);
        assertEquals(0, six.mWrongTimes);
        assertEquals("", six.mLastWrongAt);
        assertEquals(0, trace.getAnsweredWrongQuestionCount());
        assertEquals(3, trace.find(SOURCE, 1).mCorrectTimes);
    }

    @Test
    public void aVersionBumpDropsAndRebuildsTheDatabase() throws Exception {
        // Makes two changes that a rebuild must undo: a wrong-answer trace and an empty state
        // table.
        TraceController trace = new TraceController(app());
        trace.updateWrongAnswerTrace(SOURCE, 3);
        trace.mDb.delete("us_state", null, null);
        String name = app().getString(com.synobex.civicscore.R.string.DATABASE_NAME);
        int version = app().getResources().getInteger(com.synobex.civicscore.R.integer.DATABASE_VERSION);
        // Closing the database and clearing the helper singleton lets getInstance build a new
        // helper with the raised version.
        trace.mDb.close();
        Field instance = MySqliteHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        SQLiteDatabase db = MySqliteHelper.getInstance(app(), name, version + 1).getWritableDatabase();
        assertEquals(version + 1, db.getVersion());
        // The state table has its 3 rows again and no trace has wrong answers, so the old file was
        // replaced by the shipped data rather than upgraded in place.
        assertEquals(3, android.database.DatabaseUtils.queryNumEntries(db, "us_state"));
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "trace", "wrong_times>0"));
        db.close();
    }

    @Test
    public void cipherRoundTripsAndTheShippedDataDecrypts() throws Exception {
        // Mixes accented and CJK characters so the round trip covers multi-byte text.
        String text = "¿Cuál es la ley suprema? 宪法";
        String encrypted = SecurityController.encrypt(text, AppCommon.CIPHER_KEY_US);
        assertNotEquals(text, encrypted);
        assertEquals(text, SecurityController.decrypt(encrypted, AppCommon.CIPHER_KEY_US));

        // Reading question 7 through the controller decrypts the stored fields of the shipped
        // data.
        Official100Question question = new Official100QuestionController(app()).getQuestionById(7);
        assertEquals("How many amendments does the Constitution have?", question.mBody);
        assertTrue(question.mAnswerEn.contains("27"));
        assertEquals("Principles of American Democracy", question.mSectionEn);
    }
}
