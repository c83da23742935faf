/*
 * Performs a login off the UI thread and then acts on the result. The constructor shows the
 * loading dialog. doInBackground opens a TokenConnect, sends the name and password through
 * OpenState, and closes the connection in a finally block. The outcome is kept in state, and the
 * seed stays in connect. onPostExecute dismisses the dialog. It then saves an encrypted seed and
 * opens TokanMain when state is 0, or shows a toast when state is negative.
 */
package net.renvedex.ikey.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import net.renvedex.ikey.R;
import net.renvedex.ikey.acitvitys.TokanMain;
import net.renvedex.ikey.views.FlippingLoadingDialog;

public class AsyncConnect extends AsyncTask {
	private int timeOut;
	private String host;
	private int port;
	private String name;
	private String pwd;
	private int state;

	TokenConnect connect;
	private Activity context;
	private FlippingLoadingDialog dialog;

	public AsyncConnect(Activity context, FlippingLoadingDialog dialog,
			String host, int port, String name, String pwd, int timeOut) {
		this.context = context;
		this.dialog = dialog;
		this.host = host;
		this.port = port;
		this.name = name;
		this.pwd = pwd;
		this.timeOut = timeOut;
		connect = new TokenConnect();
		this.dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			// connect returns false on any failure, which becomes -2. An exception thrown here
			// becomes -3. Otherwise state is whatever status OpenState returns.
			boolean flg = connect.connect(host, port, timeOut);
			if (flg) {
				state = connect.OpenState(name, pwd);
			} else {
				state = -2;
			}

		} catch (Exception e) {
			state = -3;
		} finally {
			try {
				connect.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		this.dialog.dismiss();
		// This default message covers negative codes that have no case of their own, such as -1
		// and -3.
		int msg = R.string.activity_pc_1;
		switch (state) {
		case -2:
			msg = R.string.outTime;
			break;
		case -306:
			msg = R.string.activity_pc_306;
			break;
		case -307:
			msg = R.string.activity_pc_307;
			break;
		case -309:
			msg = R.string.activity_pc_309;
			break;
		case -310:
			msg = R.string.activity_pc_310;
			break;
		case -327:
			msg = R.string.activity_pc_327;
			break;
		case -329:
			msg = R.string.activity_pc_329;
			break;
		case 0:
			String istr = Utils.getStrValue(context, "istr", "");
			MakeDes des = new MakeDes(istr);
			// For example, the 32-character seed encrypts to 32 bytes and 64 hex characters. Those
			// 64 characters encrypt again to 128 hex characters. Both passes use the same istr
			// key.
			byte[] encrypted = des.encryptMode(connect.getSeedString()
					.getBytes());
			String encryptedHex = Byte2Str.byte2hex(encrypted);
			String encryptSeed = Byte2Str.byte2hex(new MakeDes(istr)
					.encryptMode(encryptedHex.getBytes()));
			Utils.setStrValue(context, "encryptSeed", encryptSeed);
			Utils.start_Activity(context, TokanMain.class);
			break;
		}
		// Positive codes match no case, so they show no toast and open nothing.
		if (state < 0) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
