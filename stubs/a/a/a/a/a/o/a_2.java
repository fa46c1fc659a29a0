// Stand-in for an obfuscated MiMo ad SDK class (a.a.a.a.a.o.a_2) whose nested interface is the video view's listener.
package a.a.a.a.a.o;

public class a_2 {
    public interface iiI1IIii_2 {
        /** prepared */
        void a();

        /** progress (position, duration) */
        void a(int position, int duration);

        /** completed */
        void b();

        /** mute changed */
        void b(boolean muted);

        /** error */
        void d();

        /** mute control hidden */
        void e();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
