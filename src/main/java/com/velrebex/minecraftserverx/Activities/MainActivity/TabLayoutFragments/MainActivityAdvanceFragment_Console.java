/*
 * Runs one console command on the game server and shows its output. A button click with non-empty
 * input queues handler message 0. Message 0 starts a worker thread that opens a socket, sends a
 * `runcommand` request with the JSON-quoted command, URL-decodes the reply, strips console colour
 * codes and stores the result in `text`. Message 1 then shows `text` on the handler's thread, and
 * socket or port errors go to message 11 as a toast.
 */
package com.velrebex.minecraftserverx.Activities.MainActivity.TabLayoutFragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velrebex.minecraftserverx.Activities.MainActivity.MainActivity;
import com.velrebex.minecraftserverx.R;
import com.velrebex.minecraftserverx.Util.Secure.SecureTest;
import com.velrebex.minecraftserverx.Util.SocketUtil.SocketUtil;

import java.io.IOException;
import java.net.Socket;
import java.net.URLDecoder;

public class MainActivityAdvanceFragment_Console extends Fragment {
    /**
     * Set in onViewCreated and stays null until a view has been created.
     */
    public static MainActivityAdvanceFragment_Console instance;

    public TextView textViewCmd;
    public Button buttonSubmit;
    public TextView textViewText;

    /**
     * Holds the last accepted output. The worker thread writes it and message 1 reads it, so a
     * rejected reply leaves the previous output in place.
     */
    public String text = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_advance_fm_console,container, false);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //请求
                    new Thread(){
                        @SuppressLint("StaticFieldLeak")
                        @Override
                        public void run() {
                            try {
                                Socket socket=new Socket(MainActivity.getSelectedServer().getSocket_ip(),Integer.parseInt(MainActivity.getSelectedServer().getSocket_port()));
                                // JSON.toJSONString quotes and escapes the command, so input `say
                                // "hi"` is sent as `"p":"say \"hi\""`.
                                SocketUtil.sendMsg(socket,"[{\"method\":\"runcommand\",\"p\":"+JSON.toJSONString(textViewCmd.getText().toString())+"}]");
                                String read = SocketUtil.read(socket);
                                // Message 1 is sent even when the reply is rejected, so the view
                                // then shows the earlier output again.
                                if(SecureTest.isSocketReceiveDataSecure(read)){
                                    String string = JSONArray.parseArray(read).getJSONObject(0).getString("data");
                                    // The reply's `data` is URL-decoded first and then has its
                                    // console colour codes removed by
                                    // SocketUtil.removeConsoleColor.
                                    text = SocketUtil.removeConsoleColor(URLDecoder.decode(string,"UTF-8"));
                                }
                                handler.sendEmptyMessage(1);
                            } catch (IOException | NumberFormatException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(11);
                            }
                        }
                    }.start();
                    break;
                case 1:
                    textViewText.setText(text);
                    break;
                case 11:
                    Toast.makeText(MainActivity.mainActivity,"Connect To Socket Failed",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        textViewCmd=view.findViewById(R.id.fm_advance_console_command);
        textViewText=view.findViewById(R.id.fm_advance_console_text);
        buttonSubmit=view.findViewById(R.id.fm_advance_console_submit);
        buttonSubmit.setOnClickListener(v->{
            // Empty input is ignored without any message; comparing case-insensitively with ""
            // only tests for emptiness.
            if(!textViewCmd.getText().toString().equalsIgnoreCase("")){
                Toast.makeText(MainActivity.mainActivity,"Run Command:"+textViewCmd.getText().toString(),Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessage(0);
            }
        });
    }

}
