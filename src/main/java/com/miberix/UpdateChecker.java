/*
 * Checks for a newer software version on a background thread. It fetches the first ten bytes of a
 * text over HTTP and accepts the text only if the characters at index 4 and 7 are dashes. It then
 * hands the text to the service, which decides whether the version is new and whether its date
 * check has passed. A notification and saveVersion happen only when the text is new and
 * isDateNotExpired returns false.
 */
package com.miberix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

class UpdateChecker extends Thread{
    /**
     * Provides the update URL preference and every decision and save step that run calls.
     */
    final AlertService_upd service;

    UpdateChecker(AlertService_upd srv){
        service=srv;
    }

    @Override
    public void run(){
        try {
            // The address can be overridden in prefs check_ver/update_url (e.g. a local test server).
            URL url = new URL(service.getSharedPreferences("check_ver", 0).getString("update_url", "https://updates.example/up/mpc800/version.txt"));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Only the first 10 bytes are read; reading repeats until 10 bytes arrive or the
            // stream ends.
            byte[] bs = new byte[10];
            int len = 0;
            // The nested finally blocks close the stream and disconnect even when connect or read
            // throws. The exception still reaches the catches below, which skips all saves.
            try {
                con.setRequestMethod("GET");
                con.connect();
                InputStream inputStream = con.getInputStream();
                try {
                    int n;
                    while (len < bs.length && (n = inputStream.read(bs, len, bs.length - len)) != -1) len += n;
                } finally {
                    inputStream.close();
                }
            } finally {
                con.disconnect();
            }
            // len is below 10 when the stream ended early, and only the bytes actually received
            // are kept. toString decodes them with the platform default charset.
            baos.write(bs, 0, len);
            // A reply shorter than eight characters makes substring throw
            // StringIndexOutOfBoundsException, and none of the catch blocks below catch it.
            String a = baos.toString().substring(4, 5);
            String b = baos.toString().substring(7, 8);
            if (a.equals("-") && b.equals("-")) {
                if(!service.isNewVersion(baos.toString())) {
                    service.saveNextCheckDate();
                }else {
                    // saveNextCheckDate runs on each path that passes the dash check, before
                    // saveVersion when an update is found.
                    if(service.isDateNotExpired(baos.toString())) service.saveNextCheckDate();
                    else {
                        service.showNotification("Доступно новое ПО: "+baos.toString());
                        service.saveNextCheckDate();
                        service.saveVersion(baos.toString());
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
