/*
 * Shows one fixed toast through the activity's showToast when run. The text is two escaped string
 * literals joined with +, so no lookup or formatting happens at run time.
 */
package com.miberix.bootloader;

class InvalidDirectoryNotifier2 implements Runnable
{

    final FileexplorerActivity activity;

    InvalidDirectoryNotifier2(FileexplorerActivity fileexplorerActivity)
    {
        activity = fileexplorerActivity;
    }

    public void run()
    {
        activity.showToast("\u041d\u0435\u0432\u0435\u0440\u043D\u044B\u0439 \u043A\u0430\u0442\u0430\u043B\u043E\u0433. \u0412\u044B\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043E\u0439 \u043A\u0430\u0442\u0430\u043B\u043E\u0433, " +
                "\u0434\u043E\u0441\u0442\u0443\u043F\u043D\u044B\u0439 \u0434\u043B\u044F \u0437\u0430\u043F\u0438\u0441\u0438");
    }
}
