/*
 * Handles a line-based socket exchange with a server. read takes one line and then closes its
 * socket. sendMsg and onlySendMsg each write one newline-terminated message on a new background
 * thread; only onlySendMsg closes the socket afterwards. connectAndSendMsg opens a socket to the
 * server that MainActivity reports as selected and passes it to onlySendMsg. removeConsoleColor
 * strips color markup from text.
 */
package com.velrebex.minecraftserverx.Util.SocketUtil;

import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class SocketUtil
{
    /**
     * When true, read logs each received line; when false, it prints an empty line instead.
     */
    public static boolean debug = true;

    /**
     * Reads a single line, then closes the reader and the socket, so the socket cannot be reused
     * after this call. A failed read gives null and closes the socket as well.
     */
    public static String read(Socket socket)
    {
        String message = null;
        try
        {
            InputStream is = socket.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            message = br.readLine();
            br.close();
            socket.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            try { socket.close(); } catch (IOException ignored) {}
        }
        System.out.println(debug? ("received:" + message) : "");
        return message;
    }

    public static void connectAndSendMsg(String msg)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // The port is stored as text, so a non-numeric value raises
                    // NumberFormatException, which is caught and printed along with connection
                    // errors.
                    Socket socket = new Socket(MainActivity.getSelectedServer().getSocket_ip(), Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                    // onlySendMsg starts a second thread, so this thread ends as soon as that
                    // write is scheduled.
                    onlySendMsg(socket, msg);
                }
                catch (IOException | NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void sendMsg(Socket socket, String msg)
    {
        new Thread(() -> {
            try
            {

                // The socket stays open here, so the caller can still use it, for example to wait
                // for a reply with read.
                OutputStream os = socket.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                // The trailing newline lets a peer that reads with readLine, as read does, see the
                // message as exactly one line.
                bw.write(msg + "\n");
                System.out.println(msg);
                bw.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }).start();
    }

    public static void onlySendMsg(Socket socket, String msg)
    {
        new Thread(() -> {
            try
            {

                OutputStream os = socket.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                bw.write(msg + "\n");
                System.out.println(msg);
                bw.flush();
                socket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // The socket is closed on failure too, so a failed write does not leave the
                // connection open.
                try { socket.close(); } catch (IOException ignored) {}
            }
        }).start();
    }

    public static String removeConsoleColor(String input)
    {
        String[] regexs = {
                "\\[(0|[1-99]\\d*);(0|[1-99]\\d*);(0|[1-99]\\d*)m", // console color sequences with three numeric parameters
        };
        String[] colorcodes = {
                "\u00A7a",
                "\u00A7b",
                "\u00A7c",
                "\u00A7d",
                "\u00A7e",
                "\u00A7f",
                "\u00A70",
                "\u00A71",
                "\u00A72",
                "\u00A73",
                "\u00A74",
                "\u00A75",
                "\u00A76",
                "\u00A77",
                "\u00A78",
                "\u00A79",
                "\u00A7l",
                "\u00A7n",
                "\u00A7o",
                "\u00A7k",
                "\u00A7m",
                "\u00A7r"
        };
        String result = input;
        for (int i = 0; i < regexs.length; i++)
            result = result.replace("[m", "").replaceAll(regexs[i], "");
        for (int i1 = 0; i1 < colorcodes.length; i1++)
            result = result.replace(colorcodes[i1], "");
        return result;
    }
}
