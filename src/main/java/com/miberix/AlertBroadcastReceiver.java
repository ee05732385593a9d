/*
 * Dispatches broadcast commands to an AlertService_bind. The integer extra "broadcast_task" picks
 * the action; most actions either change static flags on AlertService_bind or call a method on the
 * service instance passed to the constructor. Requests (tasks 100 and 102) share the static flags
 * busy, requestPending, urgentActive and requestType with the service, so a request is sent at
 * once only when those flags allow it and is otherwise handed to a queue method. Task 331 reads
 * the shared sample history and answers with a new broadcast carrying task 332. A task value with
 * no matching case, including a missing extra read as 0, does nothing.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlertBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Service instance whose requestData field and methods the cases below use; the flags the
     * cases change are static on AlertService_bind, so every instance shares them.
     */
    final AlertService_bind service;

    AlertBroadcastReceiver(final AlertService_bind service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (intent.getIntExtra("broadcast_task", 0)) {
            case 11: {
                // Clearing urgentActive lets later task-100 requests be sent or queued again.
                AlertService_bind.urgentActive = false;
                break;
            }
            case 13: {
                // exchangeLog and dataStreamLog take broadcast_result as is and fall back to 0
                // when that extra is missing.
                AlertService_bind.exchangeLog = intent.getIntExtra("broadcast_result", 0);
                break;
            }
            case 14: {
                AlertService_bind.dataStreamLog = intent.getIntExtra("broadcast_result", 0);
                break;
            }
            case 100: {
                // While an urgent request is active, an ordinary request is dropped rather than
                // queued, and requestData keeps its old payload.
                if (!AlertService_bind.urgentActive) {
                    this.service.requestData = intent.getByteArrayExtra("broadcast_result");
                    // When the service is busy, the payload just stored in requestData is left for
                    // queueRequest. Otherwise the pending flag and type 1 are set before sending,
                    // so the service sees a request in flight.
                    if (AlertService_bind.busy) {
                        this.service.queueRequest();
                    }
                    else {
                        AlertService_bind.requestPending = true;
                        AlertService_bind.requestType = 1;
                        this.service.sendRequest(this.service.requestData);
                    }
                    break;
                }
                break;
            }
            case 101: {
                this.service.resetConnection();
                this.service.reconnect();
                break;
            }
            case 102: {
                // Unlike task 100, an urgent request always stores its payload and is never
                // dropped: it is queued if the service is busy or a request is already pending.
                this.service.requestData = intent.getByteArrayExtra("broadcast_result");
                if (AlertService_bind.busy || AlertService_bind.requestPending) {
                    this.service.queueUrgentRequest();
                    break;
                }
                // Sending directly marks the urgent request active, which makes task-100 requests
                // be dropped until task 11 clears the flag. busy is cleared and type 2 marks the
                // request as urgent.
                AlertService_bind.urgentActive = true;
                AlertService_bind.busy = false;
                AlertService_bind.requestPending = true;
                AlertService_bind.requestType = 2;
                this.service.sendRequest(this.service.requestData);
                break;
            }
            case 103: {
                // Disabling logging also rewinds the log count and index to 0; task 104 re-enables
                // logging without touching them.
                AlertService_bind.loggingEnabled = false;
                AlertService_bind.logCount = 0;
                AlertService_bind.logIndex = 0;
                break;
            }
            case 104: {
                AlertService_bind.loggingEnabled = true;
                break;
            }
            case 105: {
                this.service.refreshStatus();
                break;
            }
            case 331: {
                // period selects the first index of sampleHistory and pid the second. pos01 is not
                // checked and is only echoed back in the reply.
                final int intExtra = intent.getIntExtra("period", 0);
                final int intExtra2 = intent.getIntExtra("pid", 0);
                final int intExtra3 = intent.getIntExtra("pos01", 0);
                if (intExtra < 0 || intExtra >= AlertService_bind.sampleHistory.length) {
                    break;
                }
                // For pid 71 only row pid must exist; any other pid also reads row pid+1, so pid+1
                // must be in range. Example: with 10 rows, pid 8 passes (it reads rows 8 and 9),
                // but pid 9 is rejected.
                if (intExtra2 < 0 || intExtra2 + (intExtra2 == 71 ? 0 : 1) >= AlertService_bind.sampleHistory[intExtra].length) {
                    break;
                }
                // Slot i of historyValues combines sample i from the selected row or rows; the
                // loop runs over historyValues.length, so each row read must hold at least that
                // many samples.
                for (int i = 0; i < AlertService_bind.historyValues.length; ++i) {
                    // pid 71 is a single byte; other pids take the next pid as the high byte
                    if (intExtra2 == 71) {
                        AlertService_bind.historyValues[i] = AlertService_bind.sampleHistory[intExtra][intExtra2][i];
                    }
                    else {
                        // Example: low value 52 and high value 18 give 52 + 18 * 256 = 4660.
                        AlertService_bind.historyValues[i] = AlertService_bind.sampleHistory[intExtra][intExtra2][i] + AlertService_bind.sampleHistory[intExtra][intExtra2 + 1][i] * 256;
                    }
                }
                // The reply carries the static historyValues array itself and the value of
                // sampleTime.getTime().
                final Intent intent2 = new Intent("com.miberix");
                intent2.putExtra("broadcast_task", 332);
                intent2.putExtra("period", intExtra);
                intent2.putExtra("pid", intExtra2);
                intent2.putExtra("pos01", intExtra3);
                intent2.putExtra("broadcast_result", AlertService_bind.historyValues);
                intent2.putExtra("time", AlertService_bind.sampleTime.getTime());
                this.service.sendBroadcast(intent2);
                break;
            }
            case 666: {
                // Sets the static stop flag to 1; no case in this receiver clears it.
                AlertService_bind.stopFlag = 1;
                break;
            }
            case 667: {
                // Toggle pattern shared by tasks 667, 671, 673, 674, 877 and 878: a result of 1,
                // or a missing extra (default 1), enables the task with argument 1; any other
                // value disables it.
                if (intent.getIntExtra("broadcast_result", 1) == 1) {
                    this.service.enableTask667(1);
                    break;
                }
                this.service.disableTask667();
                break;
            }
            case 668: {
                final int intExtra = intent.getIntExtra("broadcast_result", 0);
                // Tasks 668, 669, 675, 676, 677 and 680 accept only an index inside
                // SensorParameter.longNames; negative or too-large values are ignored and nothing
                // is sent back. A missing extra reads as 0, which passes whenever longNames is
                // non-empty.
                if (intExtra >= 0 && intExtra < SensorParameter.longNames.length) {
                    this.service.handleTask668(intExtra);
                }
                break;
            }
            case 669: {
                final int intExtra = intent.getIntExtra("broadcast_result", 0);
                if (intExtra >= 0 && intExtra < SensorParameter.longNames.length) {
                    this.service.handleTask669(intExtra);
                }
                break;
            }
            case 670: {
                final int intExtra = intent.getIntExtra("broadcast_result", 0);
                // Task 670 uses a fixed bound instead, so only 0 through 6 are accepted.
                if (intExtra >= 0 && intExtra < 7) {
                    this.service.handleTask670(intExtra);
                }
                break;
            }
            case 671: {
                if (intent.getIntExtra("broadcast_result", 1) == 1) {
                    this.service.enableTask671(1);
                    break;
                }
                this.service.disableTask671();
                break;
            }
            case 672: {
                this.service.handleTask672();
                break;
            }
            case 673: {
                if (intent.getIntExtra("broadcast_result", 1) == 1) {
                    this.service.enableTask673(1);
                    break;
                }
                this.service.disableTask673();
                break;
            }
            case 674: {
                if (intent.getIntExtra("broadcast_result", 1) == 1) {
                    this.service.enableTask674(1);
                    break;
                }
                this.service.disableTask674();
                break;
            }
            case 675: {
                final int intExtra = intent.getIntExtra("broadcast_result", 0);
                if (intExtra >= 0 && intExtra < SensorParameter.longNames.length) {
                    this.service.handleTask675(intExtra);
                }
                break;
            }
            case 676: {
                final int intExtra = intent.getIntExtra("broadcast_result", 0);
                if (intExtra >= 0 && intExtra < SensorParameter.longNames.length) {
                    this.service.handleTask676(intExtra);
                }
                break;
            }
            case 677: {
                final int intExtra = intent.getIntExtra("broadcast_result", 0);
                if (intExtra >= 0 && intExtra < SensorParameter.longNames.length) {
                    this.service.handleTask677(intExtra);
                }
                break;
            }
            case 680: {
                final int intExtra = intent.getIntExtra("broadcast_result", 0);
                if (intExtra >= 0 && intExtra < SensorParameter.longNames.length) {
                    this.service.handleTask680(intExtra);
                }
                break;
            }
            case 877: {
                if (intent.getIntExtra("broadcast_result", 1) == 1) {
                    this.service.enableTask877(1);
                    break;
                }
                this.service.disableTask877();
                break;
            }
            case 878: {
                if (intent.getIntExtra("broadcast_result", 1) == 1) {
                    this.service.enableTask878(1);
                    break;
                }
                this.service.disableTask878();
                break;
            }
        }
    }
}
