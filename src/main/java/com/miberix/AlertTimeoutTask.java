/*
 * Polls the static waiting-for-acknowledgement flag up to five times at 30 ms intervals, then
 * either sends the service's pending alert or clears the flag.
 */
package com.miberix;

class AlertTimeoutTask implements Runnable 
{
    final AlertService_bind service;
    
    AlertTimeoutTask(AlertService_bind service)
    {
        this.service = service;
    }
    
    @Override
    public void run()
    {
    	int cnt=0;
    	do {
            cnt++;
    		try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        } while(AlertService_bind.waitingForAck && (cnt<5));
        
        // If the flag cleared within about 150 ms, the alert is marked sent, retries reset and the
        // pending alert sent; if it is still set after five polls, the task just clears it.
        if (!AlertService_bind.waitingForAck) {
            AlertService_bind.alarmSent=true;
            AlertService_bind.retryCount=0;
            service.sendAlert(service.pendingAlert);
        } else {
            AlertService_bind.waitingForAck = false;
        }
    }
}
