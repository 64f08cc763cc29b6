/*
 * Runs each submitted task later on the main thread by posting it to a Handler tied to a main
 * looper.
 */
package app.guard;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

import com.braletec.mobile.services.SelfProtectionSupportService;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

	private Handler mainHandler;
	public MainThreadExecutor() {
		Service service = SelfProtectionSupportService.getInstance();
		// Prefers the looper of the running SelfProtectionSupportService and falls back to the
		// process main looper when that service has no instance.
		if ( service != null )
			mainHandler = new Handler(service.getMainLooper());
		else
			mainHandler = new Handler(Looper.getMainLooper() );
	}
	@Override
	public void execute(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
