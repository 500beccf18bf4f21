/*
 * Builds a quiz of mSize random knowledge questions and keeps each item's question, the user's
 * answer and whether it was correct. The constructor fills mTest straight away. Callers then store
 * answers by index through saveUserAnswer, check progress with allAnswered or getUnAnswered, and
 * call getScore to grade every item and mark the correct ones.
 */
package com.synobex.civicscore.controller;

import android.content.Context;

import com.synobex.civicscore.model.AnswerQuestion;
import com.synobex.civicscore.model.AppCommon;
import com.synobex.civicscore.model.SingleChoiceQuestion;
import com.synobex.civicscore.model.TestItem;

import java.util.ArrayList;

public class TestController extends BaseController{
	public ArrayList<TestItem> mTest;
	public int mSize;
	public int mType1;
	public int mType2;
	public int mScore;
	public Context mContext;
	
	public TestController(int size, Context context) {
		super(context);
		this.mSize = size;
		mTest = new ArrayList<TestItem>(size);
		mContext = context;
		// Items must exist before any answer is saved by index, so the list is filled inside the
		// constructor.
		fillTestItems();
	} 
	
	public void fillTestItems() {
		KnowledgeQuestionController qc = new KnowledgeQuestionController(mContext);
		mType1 = AppCommon.TYPE1_SINGLE_CHOICE_QUESTION;
		
		if (mSize > 0) {
			// getRandomQuestions must return at least mSize questions, or the get(i) below throws
			// IndexOutOfBoundsException.
			ArrayList<SingleChoiceQuestion> questions = qc.getRandomQuestions(mSize);
			for(int i = 0; i < mSize; i ++) {
				TestItem item = new TestItem();
				item.mQuestion = questions.get(i);				
				mTest.add(item);
			}
		}
	}
	
	public void saveUserAnswer(String answer, int index) {
		TestItem item = this.mTest.get(index);
		item.mUserAnswer = answer;
	}
	
	public boolean allAnswered() {
		for(int i = 0; i < mSize; i ++) {
			// An answer counts as missing only when it is the empty string. The "".equals form
			// also returns false when mUserAnswer is null.
			if("".equals(mTest.get(i).mUserAnswer)) {
				return false;
			}
		}
		return true;
	}
	
	public int getScore() {
		// The score is reset first, so calling getScore again gives the same total instead of
		// adding to it.
		mScore = 0;
		for(int i = 0; i < mSize; i ++) {
			TestItem item = mTest.get(i);
			// fillTestItems sets mType1 to the single-choice type, so that branch runs unless
			// mType1 is changed afterwards.
			switch (mType1) {
				case AppCommon.TYPE1_SINGLE_CHOICE_QUESTION:
					SingleChoiceQuestion scq = (SingleChoiceQuestion) item.mQuestion;
					if (scq.verifyAnswer(item.mUserAnswer)) {
						mTest.get(i).mCorrect = true;
						mScore ++;
					}
					break;
				case AppCommon.TYPE1_ANSWER_QUESTION:
					AnswerQuestion aq = (AnswerQuestion) item.mQuestion;
					if (aq.verifyAnswer(item.mUserAnswer)) {
						mTest.get(i).mCorrect = true;
						mScore ++;
					}
			}
		}		
		return mScore;
	}
	
	public int getUnAnswered() {
		int unAnswered = 0;
		for(int i = 0; i < mSize; i ++) {
			// Unlike allAnswered, this calls equals on the field itself, so every item's
			// mUserAnswer must be non-null here.
			if (mTest.get(i).mUserAnswer.equals("")) {
				unAnswered ++;
			}
		}
		return unAnswered;
	}
}
