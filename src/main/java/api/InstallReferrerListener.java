/*
 * Receives the install referrer service's setup result and, when the connection succeeded, reads
 * the referrer string together with its click and install-begin timestamps, which are in seconds.
 * It closes the client connection before posting an InstallReferrerEvent to the analytics handler,
 * and every exception path closes the connection as well. Non-success response codes and service
 * disconnects do nothing. The client must already be connecting with this listener attached for
 * the callback to arrive.
 */
package api;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import live.free.tv.InitActivity;

import app.ads.tracking.Analytics;
import app.ads.tracking.InstallReferrerEvent;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final ClassTag info;
    public final InstallReferrerClient client;
    public final Context context;

    @Override
    public final void onInstallReferrerServiceDisconnected() {
    }

    public InstallReferrerListener(ClassTag classTag, InstallReferrerClient client, InitActivity context) {
        this.info = classTag;
        this.client = client;
        this.context = context;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        InstallReferrerClient installReferrerClient = this.client;
        String tag = this.info.tag;
        // A response code of 0 is the referrer library's OK code; for any other code the
        // connection is left as it is and no event is posted.
        if (responseCode == 0) {
            try {
                ReferrerDetails referrerDetails = installReferrerClient.getInstallReferrer();
                String referrer = referrerDetails.getInstallReferrer();
                long clickTimestamp = referrerDetails.getReferrerClickTimestampSeconds();
                long installBeginTimestamp = referrerDetails.getInstallBeginTimestampSeconds();
                // Close the connection to the referrer service
                installReferrerClient.endConnection();
                // The event is posted only after all three values were read and the connection
                // closed, so a failure in any read skips it entirely.
                Analytics.getHandler(this.context).post(new InstallReferrerEvent(clickTimestamp, installBeginTimestamp, this.context, referrer));
            } catch (RemoteException e) {
                e.getMessage();
                installReferrerClient.endConnection();
            } catch (IllegalStateException e2) {
                e2.getMessage();
                installReferrerClient.endConnection();
            } catch (Exception e3) {
                e3.getMessage();
                installReferrerClient.endConnection();
            }
        }
    }
}
