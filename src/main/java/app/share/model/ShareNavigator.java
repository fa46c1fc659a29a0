/*
 * Starts the app's web screens through a shared singleton obtained by sharedInstance. launchShare
 * wraps a URL and an optional title in a ShareItem and starts WebBrowserActivity on the main
 * thread, and launch does the same with no title. openPage passes the URL, page name and splash
 * URL as separate extras to WebViewActivity2, but only when given an Activity; otherwise it just
 * logs the URL.
 */
package app.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.singleton.SingletonBase;
import app.util2.DebugLog;
import app.util2.MainThread;

import com.browser.WebBrowserActivity;
import com.braratra.WebViewActivity2;

public class ShareNavigator extends SingletonBase
{
    
    public static ShareNavigator sharedInstance()
    {
        return (ShareNavigator)getInstance(ShareNavigator.class);
    }
    
    public void launchShare(final Context context, 
                            final String url, 
                            final String title)
    {
        // The intent is built and started inside the posted Runnable, so this method returns
        // before the activity starts; the parameters are final so the Runnable can capture them.
        MainThread.post(new Runnable() {
            @Override
            public void run() 
            {
                Intent intent = 
                    new Intent(context, WebBrowserActivity.class);
                
                ShareItem shareItem = new ShareItem();
                
                shareItem.url = url;
                shareItem.title = title;
                
                intent.putExtra(app.stringtable.StringDecoder.decode(new byte[]{}, 209), 
                                shareItem);
                context.startActivity(intent);
            }
        });
    }
    
    public void launch(final Context context,
                       final String url)
    {
        // A null title leaves ShareItem.title null, which still parcels because writeString
        // accepts null.
        launchShare(context, 
                    url,
                    null);
    }
    
    public void openPage(final Context  context, 
                         final String   url, 
                         final String   pageName,
                         final String   splashPageURL)
    {
        // Unlike launchShare, this runs on the calling thread and is not posted to the main
        // thread.
        if (context instanceof Activity)
        {
            Intent intent = 
                new Intent(context, WebViewActivity2.class);
            
            intent.putExtra(app.stringtable.ByteStringDecoder.decode(new byte[]{}, 197), 
                            url);
            
            intent.putExtra(app.stringtable.ByteStringDecoder.decode(new byte[]{}, 176), 
                            pageName);
            
            intent.putExtra(app.stringtable.StringDecoder.decode(new byte[]{}, 65), 
                            splashPageURL);
            
            context.startActivity(intent);
        }
        else
        {
            DebugLog.logDebugMessage(app.stringtable.StringDecoder.decode(new byte[]{}, 20), 
                                   app.stringtable.ByteStringDecoder.decode(new byte[]{}, 195) + 
                                   url);
        }
    }
}
