/*
 * Runnable that scrolls the question detail's scroll view back to its top-left corner when it
 * runs.
 */
package com.obvovik.neng.question;

class ScrollToTopTask implements Runnable {
	final QuestionDetailActivity activity;

	ScrollToTopTask(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 0);
	}
}
