/*
 * Holds one item to share, with string, int and bitmap fields, and carries it between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both lists must
 * always change together.
 */
package app.share.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareItem implements Parcelable
{
    public String appId;
    
    public String name;
    
    public int type = 0;
    
    public int visible = 1;
    
    public int flags = 0;
    
    public int version = 1;
    
    public int enabled = 1;
    
    public String text = "";
    
    public String summary = "";
    
    public String url = null;
    
    public String title;
    
    public Bitmap icon = null;
    
    public String imagePath = null;
    
    public int status = 1;
    
    
    /**
     * Default item: every field keeps its initializer except appId and name, which are set from
     * the two string decoders.
     */
    public ShareItem()
    {
        appId = app.stringtable.StringDecoder.decode(new byte[]{-51}, 253);
        name = app.stringtable.ByteStringDecoder.decode(new byte[]{}, 128);
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two, such as icon
     * and imagePath, would misread every value after them.
     */
    public ShareItem(Parcel in)
    {
        appId = in.readString();
        name = in.readString();
        type = in.readInt();
        visible = in.readInt();
        flags = in.readInt();
        version = in.readInt();
        enabled = in.readInt();
        text = in.readString();
        summary = in.readString();
        url = in.readString();
        title = in.readString();
        imagePath = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        status = in.readInt();
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, 
                              int flags)
    {
        dest.writeString(appId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(visible);
        // this.flags is the field; the bare name here is the parcel flags argument, which shadows
        // the field and is not written.
        dest.writeInt(this.flags);
        dest.writeInt(version);
        dest.writeInt(enabled);
        dest.writeString(text);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(imagePath);
        // icon may be null; writeParcelable records the null and readParcelable in the constructor
        // returns null for it.
        dest.writeParcelable(icon, 0);
        dest.writeInt(status);
    }
    
    public static final Parcelable.Creator<ShareItem> CREATOR = new Parcelable.Creator<ShareItem>()
    {
        @Override
        public ShareItem createFromParcel(Parcel in) 
        {
            return new ShareItem(in);
        }
        
        @Override
        public ShareItem[] newArray(int size) 
        {
            return new ShareItem[size];
        }
    };

}
