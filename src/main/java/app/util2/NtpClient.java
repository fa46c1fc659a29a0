/*
 * Queries a time server over UDP once per requestTime call. It writes a 48-byte client packet,
 * sends it to port 123, reads the reply into the same buffer, validates it and derives the local
 * clock offset. Timestamps are converted between NTP's 32.32 fixed-point seconds since 1900 and
 * milliseconds since 1970. On success the offset, the estimated network time and the matching
 * elapsed-realtime tick are stored for the getters; on failure they keep their previous values.
 */
package app.util2;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import common.strings.StringCipher;
import common.strings.StringDecoder;

public class NtpClient {
    public long clockOffset;  //本地和远程的时间差
    /**
     * networkTime is the estimated server time at the moment elapsedRealtime was sampled, so
     * callers can add later elapsed ticks to it.
     */
    public long networkTime;
    public long elapsedRealtime;

    public static class NtpException extends Exception {
        public NtpException(String message) {
            super(message);
        }
    }

    // Reads a big-endian unsigned 32-bit value
    public final long readUInt32(byte[] buf, int offset) {
        int b0 = buf[offset];
        int b1 = buf[offset + 1];
        int b2 = buf[offset + 2];
        int b3 = buf[offset + 3];
        // Each byte is sign-extended into an int, and the ternary maps negatives back to 0..255.
        // For example, byte 0xC8 (-56) gives 0x48 + 0x80 = 200. The four bytes are then combined
        // big-endian into a non-negative long.
        return ((long) ((b0 & 0x80) == 0x80 ? (b0 & 0x7f) + 0x80 : b0) << 24)
                + ((long) ((b1 & 0x80) == 0x80 ? (b1 & 0x7f) + 0x80 : b1) << 16)
                + ((long) ((b2 & 0x80) == 0x80 ? (b2 & 0x7f) + 0x80 : b2) << 8)
                + ((b3 & 0x80) == 0x80 ? (b3 & 0x7f) + 0x80 : b3);
    }

    // Reads an NTP timestamp and converts it to milliseconds since 1970
    public final long readTimestamp(byte[] buf, int offset) {
        long seconds = readUInt32(buf, offset);
        long fraction = readUInt32(buf, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // 2208988800 seconds lie between 1900 and 1970
        return ((seconds - 2208988800L) * 1000) + ((fraction * 1000) / 0x100000000L);
    }

    public final void writeTimestamp(byte[] buf, int offset, long time) {
        if (time == 0) {
            Arrays.fill(buf, offset, offset + 8, (byte) 0x00);
        } else {
            long seconds = time / 1000L;
            long milliseconds = time - seconds * 1000L;
            seconds += 2208988800L;
            buf[offset++] = (byte) (seconds >> 24);
            buf[offset++] = (byte) (seconds >> 16);
            buf[offset++] = (byte) (seconds >> 8);
            buf[offset++] = (byte) (seconds >> 0);

            // This is the inverse of readTimestamp: 1500 ms gives seconds 1 + 2208988800 and
            // fraction 500 * 2^32 / 1000 = 0x80000000, whose top three bytes are 0x80, 0x00, 0x00.
            // The byte casts keep only the low eight bits.
            long fraction = milliseconds * 0x100000000L / 1000L;
            buf[offset++] = (byte) (fraction >> 24);
            buf[offset++] = (byte) (fraction >> 16);
            buf[offset++] = (byte) (fraction >> 8);

            // The lowest byte of the fraction is filled with random data
            buf[offset++] = (byte) (Math.random() * 255.0);
        }
    }

    public static void checkPacket(byte leapIndicator, byte mode, int stratum, long transmitTIme)
            throws NtpException {
        // Leap indicator 3 marks an unsynchronized server clock.
        if (leapIndicator == 3) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 19));
        }
        // Only server (4) and broadcast (5) replies are accepted; stratum 0, anything above 15 and
        // a zero transmit time are rejected.
        if (mode != 4 && mode != 5) {
            throw new NtpException(StringCipher.decode(new byte[]{}, 154) + mode);
        }
        if ((stratum == 0) || (stratum > 15)) {
            throw new NtpException(StringCipher.decode(new byte[]{}, 194) + stratum);
        }
        if (transmitTIme == 0) {
            throw new NtpException(StringCipher.decode(new byte[]{}, 103));
        }
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public boolean requestTime(String server, int timeout) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(server);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            // 0x1B sets leap 0, version 3 and mode 3 (client).
            buffer[0] = 0x1B;

            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // The server echoes the transmit timestamp at offset 40 back as the originate time at
            // offset 24.
            writeTimestamp(buffer, 40, requestTime);

            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The response time comes from monotonic ticks rather than a second wall-clock read,
            // so a clock change mid-exchange does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            byte leap = (byte) ((buffer[0] >> 6) & 0x03);
            byte mode = (byte) (buffer[0] & 0x07);
            int stratum = (int) buffer[1] & 0xff;
            long originTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            checkPacket(leap, mode, stratum, transmitTime);
            long roundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            // For example, origin 1000, receive 1600, transmit 1610 and response 1030 give an
            // offset of (600 + 580) / 2 = 590; with 30 ticks elapsed, the round trip is 30 - 10 =
            // 20.
            long clockOffset = ((receiveTime - originTime) + (transmitTime - responseTime)) / 2;
            DebugLog.logDebugVerbose(TimeUtils.TAG, StringDecoder.decode(new byte[]{}, 122) + address.toString()
                    + StringCipher.decode(new byte[]{}, 250) + roundTripTime);
            DebugLog.logDebugVerbose(TimeUtils.TAG, StringDecoder.decode(new byte[]{}, 85) + roundTripTime
                    + StringDecoder.decode(new byte[]{}, 142)
                    + StringDecoder.decode(new byte[]{}, 69) + clockOffset
                    + StringDecoder.decode(new byte[]{}, 79));
            this.clockOffset = clockOffset;
            this.networkTime = responseTime + clockOffset;
            this.elapsedRealtime = responseTicks;
            return true;
        } catch (Exception e) {
            DebugLog.logDebugVerbose(TimeUtils.TAG, StringCipher.decode(new byte[]{}, 213) + server
                    + StringDecoder.decode(new byte[]{}, 239) + e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }
}
