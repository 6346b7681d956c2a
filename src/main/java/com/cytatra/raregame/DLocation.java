/*
 * Gets one device location with a timeout, and also saves ad and privacy settings and applies a
 * CCPA opt-out to ad SDKs. getLocation registers listeners for the GPS and network providers that
 * exist and are enabled, then starts a 20-second timer. The first of a listener fix or the timer's
 * fallback to the newest last-known location clears timer1, unregisters both listeners and reports
 * through the LocationResult. A non-null timer1 marks a request in progress, so a repeat call
 * returns true without starting another, and stopLocation ends a request without reporting.
 */
package com.cytatra.raregame;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.vungle.warren.Vungle;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.aifactory.aifbase.AIFBase;
import uk.co.aifactory.aifbase_core.AIFBase_Core;

class DLocation {
    /**
     * Non-null only while a request is running; each path that ends a request cancels, purges and
     * nulls it, and the listeners report only while it is set.
     */
    Timer timer1;
    LocationManager lm;
    LocationResult locationResult;
    /**
     * Set by getLocation and read again by GetLastLocation to decide which providers' last-known
     * locations to ask for.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;

    /**
     * gotLocation can receive null when the fallback finds no last-known location for either
     * provider.
     */
    public static abstract class LocationResult
    {
        public abstract void gotLocation(Location location);
    }

    LocationListener locationListenerGps = new LocationListener()
    {
        public void onLocationChanged(Location location)
        {
            try
            {
                // Cancel the fallback timer before reporting, so GetLastLocation cannot deliver a
                // second result. Once the request has ended (no timer1), the fix is not reported.
                if (timer1 != null)
                {
                    timer1.cancel();
                    timer1.purge();
                    timer1 = null;
                    locationResult.gotLocation(location);
                }
            }
            catch (Exception ex){}
            // Both listeners are removed after any fix, even one arriving after the request ended,
            // so the other provider stops delivering too.
            try
            {
                lm.removeUpdates(this);
                lm.removeUpdates(locationListenerNetwork);
            }
            catch (Exception ex){}
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * Mirrors the GPS listener; whichever provider reports first ends the request and unregisters
     * both.
     */
    LocationListener locationListenerNetwork = new LocationListener()
    {
        public void onLocationChanged(Location location)
        {
            try
            {
                if (timer1 != null)
                {
                    timer1.cancel();
                    timer1.purge();
                    timer1 = null;
                    locationResult.gotLocation(location);
                }
            }
            catch (Exception ex){}
            try
            {
                lm.removeUpdates(this);
                lm.removeUpdates(locationListenerGps);
            }
            catch (Exception ex){}
        }

        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * Returns true when a request is running, including one started earlier. Returns false when
     * there is no LocationManager, no provider is enabled, or registration or timer setup throws;
     * an exception while checking providers leaves the flags at their previous values.
     */
    public boolean getLocation(Context context, LocationResult result)
    {
        if (timer1 != null)
        {
            return(true);
        }
        try
        {
            // The LocationResult callback passes the location value back to the caller.
            locationResult = result;
            // lm is cached across calls, and isProviderSupported depends on it being set first.
            if(lm==null) { lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }
            if (lm == null)
            {
                return(false);
            }
            // A provider missing from getAllProviders counts as disabled without asking
            // isProviderEnabled.
            if (isProviderSupported(LocationManager.GPS_PROVIDER)) { gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER); }
            else { gps_enabled = false; }
            if (isProviderSupported(LocationManager.NETWORK_PROVIDER)) { network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER); }
            else { network_enabled = false; }
        }
        catch(Exception ex) { }

        // don't start listeners if no provider is enabled
        if (!gps_enabled && !network_enabled)
        {
            return false;
        }
        try
        {
            // minTime 0 and minDistance 0 take updates as often as the provider sends them; only
            // the first is used because the listener then unregisters.
            if (gps_enabled) { lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps); }
            if (network_enabled) { lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork); }
        }
        catch(Exception ex) { return(false); }

        try
        {
            timer1 = new Timer();
            // 20000 ms means the fallback runs 20 seconds after the listeners start if no fix has
            // arrived.
            timer1.schedule(new GetLastLocation(), 20000);
        }
        catch(Exception ex) { return(false); }
        return(true);
    }

    /**
     * Ends a request without calling gotLocation; every step checks for null, so it can be called
     * when nothing is running.
     */
    public void stopLocation()
    {
        try
        {
            if (timer1 != null)
            {
                timer1.cancel();
                timer1.purge();
                timer1 = null;
            }
            if (lm != null)
            {
                if (locationListenerGps != null) { lm.removeUpdates(locationListenerGps); }
                if (locationListenerNetwork != null) { lm.removeUpdates(locationListenerNetwork); }
            }
        }
        catch(Exception ex){}
    }

    /**
     * Linear search of getAllProviders; if lm is null the call throws, that is caught, and the
     * provider is treated as unsupported.
     */
    public boolean isProviderSupported(String providerName)
    {
        try{
            List<String> supportedProviders;
            try{
                supportedProviders = lm.getAllProviders();
            }
            catch(Throwable t)
            {
                return(false);
            }
            for (int i=0;i<supportedProviders.size();i++)
            {
                if (providerName.equals(supportedProviders.get(i)))
                {
                    return (true);
                }
            }
            return (false);
        }
        catch(Exception e)
        {
            return(false);
        }
    }

    /**
     * Runs on the Timer's own thread, not the thread that called getLocation.
     */
    class GetLastLocation extends TimerTask
    {
        public void run()
        {
            // The fallback ends the request, as a fix or stopLocation does.
            if (timer1 != null)
            {
                timer1.cancel();
                timer1.purge();
                timer1 = null;
            }
            try
            {
                lm.removeUpdates(locationListenerGps);
                lm.removeUpdates(locationListenerNetwork);
            }
            catch (Exception ex) {}
            try
            {
                Location netLoc = null;
                Location gpsLoc = null;
                if (gps_enabled) { gpsLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER); }
                if (network_enabled) { netLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); }
                //if there are both values use the latest one
                if (gpsLoc != null && netLoc != null)
                {
                    // The newer fix wins: GPS time 1000 against network time 900 reports GPS, and
                    // equal times report network.
                    if (gpsLoc.getTime() > netLoc.getTime())
                    {
                        locationResult.gotLocation(gpsLoc);
                    }
                    else
                        {
                        locationResult.gotLocation(netLoc);
                    }
                    return;
                }
                if (gpsLoc != null)
                {
                    locationResult.gotLocation(gpsLoc);
                    return;
                }
                if (netLoc != null)
                {
                    locationResult.gotLocation(netLoc);
                    return;
                }

                // Reached when neither enabled provider has a last-known location, so the caller
                // still gets exactly one callback.
                locationResult.gotLocation(null);
            }
            catch(Exception ex) {}
        }
    }

    /**
     * Writes each value under a fixed key, then passes the same editor to AIFBase_Core's
     * saveSettings_Base; nothing here commits, so the caller must commit or apply the editor.
     */
    public void saveSettings_Base(SharedPreferences.Editor dsPrefEdit)
    {
        dsPrefEdit.putInt("adNetwork", ((AIFBase) (Object) this).mAdNetwork_);
        dsPrefEdit.putBoolean("mPrivacyAccepted", ((AIFBase) (Object) this).mPrivacyAccepted_);
        dsPrefEdit.putBoolean("mPrivacyShown_US", ((AIFBase) (Object) this).mPrivacyShown_US);
        dsPrefEdit.putInt("mGamesSinceLastAd", ((AIFBase) (Object) this).mGamesSinceLastAd);
        dsPrefEdit.putInt("mShowPopupAdCount", ((AIFBase) (Object) this).mShowPopupAdCount);
        dsPrefEdit.putInt("mMAXThinkWereInEEA", ((AIFBase) (Object) this).mMAXThinkWereInEEA);
        dsPrefEdit.putBoolean("mAllowAnalytics", ((AIFBase) (Object) this).mAllowAnalytics);
        dsPrefEdit.putBoolean("mUserHasOptedOut_CCPA", ((AIFBase) (Object) this).mUserHasOptedOut_CCPA);
        dsPrefEdit.putInt("mGDPRConsentGiven", ((AIFBase) (Object) this).mGDPRConsentGiven);
        dsPrefEdit.putBoolean("mConsentInitDone", ((AIFBase) (Object) this).mConsentInitDone);
        dsPrefEdit.putString("mCurrentAdvertisingID", ((AIFBase) (Object) this).mCurrentAdvertisingID);
        dsPrefEdit.putString("mLastBannerLoadedNetwork", ((AIFBase) (Object) this).mLastBannerLoadedNetwork);
        dsPrefEdit.putString("mLastInterShownID", ((AIFBase) (Object) this).mLastInterShownID);
        dsPrefEdit.putString("mLastInterShownID2", ((AIFBase) (Object) this).mLastInterShownID2);
        dsPrefEdit.putString("mLastInterShownNetwork", ((AIFBase) (Object) this).mLastInterShownNetwork);
        ((AIFBase_Core) (Object) this).saveSettings_Base(dsPrefEdit);
    }

    public void saveRecentBannerList()
    {
        SharedPreferences.Editor dsPrefEdit = PreferenceManager.getDefaultSharedPreferences(((AIFBase_Core) (Object) this).mActivityContext).edit();
        // Writes at most three entries, from index 2 down to 0, with the index as a key suffix,
        // for example "mRecentAds_Id_1". Indices at or beyond the size of mRecentAds_AdReviewId
        // are skipped, and the other four lists are read at the same index, so they must be at
        // least as long.
        for (int j=2;j>=0;j--)
        {
            if (j < ((AIFBase) (Object) this).mRecentAds_AdReviewId.size())
            {
                dsPrefEdit.putInt("mRecentAds_AdCounter_" + String.valueOf(j), ((AIFBase) (Object) this).mRecentAds_AdCounter.get(j));
                dsPrefEdit.putString("mRecentAds_AdReviewId_" + String.valueOf(j), ((AIFBase) (Object) this).mRecentAds_AdReviewId.get(j));
                dsPrefEdit.putString("mRecentAds_Id_" + String.valueOf(j), ((AIFBase) (Object) this).mRecentAds_Id.get(j));
                dsPrefEdit.putString("mRecentAds_Network_" + String.valueOf(j), ((AIFBase) (Object) this).mRecentAds_Network.get(j));
                dsPrefEdit.putInt("mRecentAds_Actions_" + String.valueOf(j), ((AIFBase) (Object) this).mRecentAds_Actions.get(j));
            }
        }
        dsPrefEdit.putInt("mBannerCounter", ((AIFBase) (Object) this).mBannerCounter);
        // commit writes synchronously and returns success, which is ignored here.
        dsPrefEdit.commit();
    }

    protected void setCCPAFlags()
    {
        // Only an opt-out is pushed to AppLovin, Facebook and Vungle; when the flag is false those
        // SDKs are left as they are.
        if ( ((AIFBase) (Object) this).mUserHasOptedOut_CCPA )
        {
            AppLovinPrivacySettings.setDoNotSell(true, (Context) (Object) this);
            //LDU for FB: the first parameter is the country (1 = US), the second the state (1000 = California)
            String[] options = {"LDU"};
            AdSettings.setDataProcessingOptions(options, 1, 1000);
            Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
        }
        ((AIFBase) (Object) this).setIABConsent_CCPA( ((AIFBase) (Object) this).mUserHasOptedOut_CCPA );
    }

}
