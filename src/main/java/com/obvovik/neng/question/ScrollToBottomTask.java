package com.obvovik.neng.question;

class ScrollToBottomTask implements Runnable {
	final QuestionDetailActivity activity;

	ScrollToBottomTask(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This scrolls to the top, (0, 0), whatever the class name suggests.
		activity.scrollView.scrollTo(0, 0);
	}
}
