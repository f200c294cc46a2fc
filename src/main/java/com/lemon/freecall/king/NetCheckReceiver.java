/*
 * Logs network connectivity changes. On a connectivity broadcast it reads the active network and
 * logs that network's type name, or logs "no connected" when there is no usable network. Other
 * actions are ignored.
 */
package com.lemon.freecall.king;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetCheckReceiver  extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The service is fetched on every broadcast, and the receiver keeps no state between
		// calls.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		
		// 监听网络连接，包括wifi和移动数据的打开和关闭，以及连接上可用的连接都会接到监听  
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {  
			 // 获取联网状态的NetworkInfo对象  
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            //检查->系统是否已经连接到网络
            if (info != null && info.isAvailable()) {  
	                // The type name is the platform's label, for example "WIFI" or "MOBILE".
	                String name = info.getTypeName();  
	                Log.d("FreeCallKing", "connected："+name );  
	            } else {  
	                Log.d("FreeCallKing", "no connected");  
	            }
	        }  
	    }  
	
	}
