/*
 * Keeps one shared instance that asynchronously fetches a JSON response and stores a city and an
 * IP address in public fields, which the getters return. Both stay empty strings until a response
 * parses, and they keep their last values if a later request fails.
 */
package app.util2;

import android.text.TextUtils;

import org.json.JSONObject;

import app.http.HttpClientManager;
import app.http.HttpFacade;
import app.http.HttpResponse;
import common.strings.StringCipher;
import common.strings.StringDecoder;

public class NetIpCityUtils {

    public static NetIpCityUtils instance;
    public static  String TAG = "NetIpCityUtils";
    public String city = "";
    public  String ip = "";

    /**
     * Created on the first call and reused, so later calls return the same object.
     */
    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    public String getCity() {
        return city;
    }

    public void requestIpInfo() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        HttpFacade.HttpCallback callback = new HttpFacade.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if(!TextUtils.isEmpty(response.getBody())){
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // getJSONObject throws when the nested object is missing, so the catch
                        // runs and neither field changes; optString returns an empty string for an
                        // absent key instead of throwing.
                        JSONObject jsonItem = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 195));
                        city = jsonItem.optString(StringDecoder.decode(new byte[]{}, 21));
                        ip = jsonObject.optString(StringCipher.decode(new byte[]{}, 202));
                    }catch (Exception e){
                        e.printStackTrace();
                        DebugLog.logDebugMessage(TAG,StringDecoder.decode(new byte[]{}, 232)+e.getMessage());
                    }

                }else {
                    DebugLog.logDebug(TAG,StringDecoder.decode(new byte[]{}, 37));
                }
            }
        };
        // Returns immediately; the fields are written later, inside the callback.
        httpClientManager.requestAsync(StringDecoder.decode(new byte[]{}, 173), null, callback,
                StringCipher.decode(new byte[]{}, 111));
    }

    public String getIp() {
        return ip;
    }
}
