package com.miberix;

// Shows the text the progress handlers left in resultText
class ShowResultTextTask implements Runnable {

	final ServiceListActivity_A activity;

	ShowResultTextTask (ServiceListActivity_A activity) {
		this.activity = activity;
	}

	public void run() {

		// resultText is read at run time, after the handler has set it.
		activity.showMessage(ServiceListActivity_A.resultText);

	}

 }
