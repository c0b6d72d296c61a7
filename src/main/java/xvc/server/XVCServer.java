/*
 * Serves a three-command protocol over TCP port 2542. run accepts one client, reads getinfo,
 * settck and shift requests into one receive buffer, and answers each on the socket. settck and
 * shift hand their arguments to native methods, which act on the device handle that
 * InitConfigurator stores in the device info. XVCServerTerminate may be called from another thread
 * to close the sockets and unblock run. Both it and the end of run release the handle through
 * deInitHandle, and Cleaned tells other threads when run has finished.
 */
package xvc.server;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

public class XVCServer implements Runnable {
//  NETWORK SPECIFIC VARIABLES
    private DeviceInfo MimasA7Info;
    private boolean Exit;
    /**
     * Set false when run starts and true after its cleanup and deinit; volatile so that a thread
     * polling XVCIsCleaned sees the change.
     */
    private volatile boolean Cleaned;
    /**
     * Makes XVCDeInit run once per handle, whichever of run or XVCServerTerminate gets there
     * first; InitConfigurator clears it for the next handle.
     */
    private boolean DeInitDone;
    private ServerSocket  xvcSocket;
    private Socket sock;

//  XVC SPECIFIC VARIABLES
    public static final int MAX_LEN = 4096;
    public static final int DEBUG = 1;

    static {
        // The native methods below are resolved from this library when the class loads; if it
        // can't be found, loading fails with UnsatisfiedLinkError.
        System.loadLibrary("libifcel");
    }

    private native long XVCInit(DeviceInfo MimasA7Info, boolean debug);
    private native int XVCSetTCK(long FTHandle, int period);
    private native byte[] XVCShift(long FTHandle, byte[] tms, byte[] tdi, int num_bits);
    private native long XVCDeInit(long FTHandle);

    /**
     * Closing the server socket makes a blocked accept in run throw SocketException, and closing
     * the client socket makes its reads fail, so run leaves its loop.
     */
    public void XVCServerTerminate(){
        try{
            if(this.xvcSocket != null){
                this.xvcSocket.close();
            }

            if(this.sock != null){
                this.sock.close();
            }
        } catch (IOException e){
            e.printStackTrace();
        }

        deInitHandle();
    }

    private synchronized void deInitHandle(){
        if(!this.DeInitDone){
            this.DeInitDone = true;
            XVCDeInit(MimasA7Info.getFTHandle());
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked. Returns 0 once exactly len bytes
     * are stored from index onward, and 1 if the stream ends first or read throws; callers treat 1
     * as the end of the session.
     */
    public static int receive(InputStream iStream, byte[] rxbuf, int index, int len) {
        int received = 0;
        int rx = 0;

        do {
            try {
                rx = iStream.read(rxbuf, index + received, len - received);
                if (rx < 0) { /* end of stream*/
                    break;
                }
                received += rx;
            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            }
        } while (rx != 0 && received < len);

        if (received == len) {
            return 0;
        }

        return 1;
    }

    public XVCServer(DeviceInfo MimasA7Info){
        this.MimasA7Info = MimasA7Info;
        this.Exit = false;
        this.Cleaned = false;
    }

    public boolean XVCIsCleaned(){
        return this.Cleaned;
    }

    /**
     * Must come before run, since settck, shift and deInitHandle all use the handle stored here.
     */
    public void InitConfigurator() throws IFCEException {
        MimasA7Info.setFTHandle(XVCInit(MimasA7Info, false));
        synchronized (this) {
            this.DeInitDone = false;
        }
    }

    @Override
    public void run() {
        try {
            this.Cleaned = false;

            System.out.println(String.format("Creating socket..."));
            // accept blocks until one client connects; only that single connection is served
            // before both sockets close.
            xvcSocket = new ServerSocket(2542);
            System.out.println(String.format("Socket created\nListening for connections...\n"));
            sock = xvcSocket.accept();
            System.out.println(String.format("Connection accepted\n"));

            InputStream iStream = sock.getInputStream();
            DataOutputStream oStream = new DataOutputStream(sock.getOutputStream());

            int iResult = 0;
            // The 10 extra bytes hold the shift header (6 command bytes plus 4 length bytes) ahead
            // of two vectors of up to MAX_LEN/2 bytes each: 10 + 2048 + 2048 = 4106.
            byte[] rxbuf = new byte[MAX_LEN + 10];//Reception Buffer
            byte[] tdo = new byte[MAX_LEN / 2];//TDO Buffer

            /* Set all of the memory to zero*/
            Arrays.fill(rxbuf, (byte) 0);
            Arrays.fill(tdo, (byte) 0);

            // Tells the client that 2048 bytes (MAX_LEN/2) is the largest vector per shift.
            String xvcinfo = "xvcServer_v1.0:" + MAX_LEN / 2 + "\n";
            byte[] str_getinfo = "getinfo:".getBytes();
            byte[] str_settck = "settck:".getBytes();
            byte[] str_shift = "shift:".getBytes();
            int ret = 0;
            int len0 = 0;
            int len1 = 0;
            int len2 = 0;
            int len3 = 0;

            do {
                // Each command is told apart by its first two bytes; the matching branch reads the
                // rest of the name and any arguments.
                iResult = receive(iStream, rxbuf, 0, 2);
                if (iResult == 1) {
                    break;
                }

                len0 = len1 = len2 = len3 = 0;

                // Only the first byte is compared, since 'g' starts no other command.
                if (rxbuf[0] == str_getinfo[0]) { /* getinfo:*/
                    if (receive(iStream, rxbuf, 2, 6) == 1) { /* read the rest*/
                        break;
                    }
                    System.out.println(new String(str_getinfo));
                    oStream.write(xvcinfo.getBytes(), 0, xvcinfo.length());
                    System.out.println(xvcinfo);
                } else if (rxbuf[0] == str_settck[0] && rxbuf[1] == str_settck[1]) {/* settck:*/
                    if (receive(iStream, rxbuf, 2, 5) == 1) { /* read the rest*/
                        break;
                    }

                    if (receive(iStream, rxbuf, 7, 4) == 1) { /* read 4 bytes*/
                        break;
                    }

                    int ptrIndex = str_settck.length;
                    // The period in ns arrives as 4 little-endian bytes at offsets 7 to 10, e.g.
                    // 0x64 0x00 0x00 0x00 gives 100; masking with 0xff stops negative bytes from
                    // sign-extending.
                    int period = (rxbuf[ptrIndex] & 0xff) + ((rxbuf[ptrIndex + 1] & 0xff) << 8) + ((rxbuf[ptrIndex + 2] & 0xff) << 16) + ((rxbuf[ptrIndex + 3] & 0xff) << 24);

                    System.out.println(new String(str_settck) + " " + String.format("%d ns", period));

                    ret = XVCSetTCK(MimasA7Info.getFTHandle(), period);

                    // The value from XVCSetTCK is sent back in the same little-endian layout,
                    // reusing the buffer bytes that held the request.
                    rxbuf[ptrIndex]   = (byte) (ret & 0xff);
                    rxbuf[ptrIndex+1] = (byte) ((ret >> 8) & 0xff);
                    rxbuf[ptrIndex+2] = (byte) ((ret >> 16) & 0xff);
                    rxbuf[ptrIndex+3] = (byte) ((ret >> 24) & 0xff);

                    oStream.write(rxbuf, ptrIndex, 4);

                    System.out.println(String.format("%d ns\r\n", period));
                } else if (rxbuf[0] == str_shift[0] && rxbuf[1] == str_shift[1]) { /* shift:*/
                    if (receive(iStream, rxbuf, 2, 4) == 1) { /* read the rest*/
                        break;
                    }

                    if (receive(iStream, rxbuf, 6, 4) == 1) { /* read 4 bytes*/
                        break;
                    }

                    int ptrIndex = str_shift.length;

                    // Java bytes are signed, so adding 256 restores the 0 to 255 value, e.g. byte
                    // -1 becomes 255.
                    if (rxbuf[ptrIndex] < 0) {
                        len0 = rxbuf[ptrIndex] + 256;
                    } else {
                        len0 = rxbuf[ptrIndex];
                    }

                    if (rxbuf[ptrIndex + 1] < 0) {
                        len1 = (rxbuf[ptrIndex + 1] + 256);
                    } else {
                        len1 = rxbuf[ptrIndex + 1];
                    }

                    if (rxbuf[ptrIndex + 2] < 0) {
                        len2 = (rxbuf[ptrIndex + 2] + 256);
                    } else {
                        len2 = rxbuf[ptrIndex + 2];
                    }

                    if (rxbuf[ptrIndex + 3] < 0) {
                        len3 = (rxbuf[ptrIndex + 3] + 256);
                    } else {
                        len3 = rxbuf[ptrIndex + 3];
                    }

                    int len = len0 + (len1 << 8) + (len2 << 16) + (len3 << 24);

                    // Caps the bit count at 2048 bytes of vector (16384 bits) so both TMS and TDI
                    // fit in rxbuf; a larger or negative count ends the session.
                    if (len < 0 || len > (MAX_LEN / 2) * 8) {
                        System.out.println(String.format("Shift length %d exceeds the maximum vector length", len));
                        break;
                    }

                    // Rounds bits up to whole bytes: 13 bits gives (13+7)/8 = 2, so TMS sits at
                    // rxbuf[10..11] and TDI at rxbuf[12..13].
                    int nbytes = (len + 7) / 8;

                    if (receive(iStream, rxbuf, 10, nbytes) == 1) { /* read TMS bytes*/
                        break;
                    }

                    if (receive(iStream, rxbuf, 10+ nbytes, nbytes) == 1) { /* read TDI bytes*/
                        break;
                    }

                    /* Duplicate the data on ptr_b*/
                    byte[] ptr_b = new byte[rxbuf.length];

                    for (int i = 0; i < rxbuf.length; i++) {
                        ptr_b[i] = rxbuf[i];
                    }


                    byte[] tms = Arrays.copyOfRange(ptr_b, /*index*/ 10, /*to*/10 + nbytes);
                    byte[] tdi = Arrays.copyOfRange(ptr_b, 10 + nbytes, 10 + 2*nbytes);

                    // The native call returns the TDO bits captured during the shift; only the
                    // first nbytes are written back.
                    tdo = XVCShift(MimasA7Info.getFTHandle(), tms, tdi, len);

                    oStream.write(tdo, 0, nbytes);
                }
            } while (iResult == 0 );

            // Reached when a read fails or the stream ends; the finally block closes the sockets
            // again in case an exception skipped these lines.
            iStream.close();
            oStream.close();
            sock.close();
            xvcSocket.close();
        } catch (SocketException e){
//            Socket closed; nothing to report
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sock != null) {
                    sock.close();
                }
                if (xvcSocket != null) {
                    xvcSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs after the socket cleanup, so the handle is released before Cleaned reports true.
        deInitHandle();
        this.Cleaned = true;
    }
}
