/*
 * Shows a placeholder screen whose button pings a public host in the background and opens Home
 * only when the ping succeeds.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jetradar.desertplaceholder.DesertPlaceholder;

import java.io.IOException;

public class DessertPlaceHolder extends LangSupportBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dessert_place_holder);
        DesertPlaceholder placeholder = (DesertPlaceholder)findViewById(R.id.placeholder);
        // The button leaves this screen for Home only when a ping succeeds; otherwise it stays
        // here and shows a toast. The ping runs off the main thread.
        placeholder.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Held in a final local so the UI runnable can read it.
                        final boolean online = isOnline();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(online){
                                    Intent in = new Intent(getApplicationContext(),Home.class);
                                    startActivity(in);
                                    // finish() removes this screen, so going back from Home does
                                    // not return here.
                                    finish();
                                }else{
                                    Toast.makeText(getApplicationContext(),R.string.not_conncted,Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Runs the system ping binary for one packet and blocks until it exits, which is why the
     * caller runs it off the main thread. Exit code 0 counts as online. Any other code, a failure
     * to start the process, or an interrupt counts as offline.
     */
    public static boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }

}
