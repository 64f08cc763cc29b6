package app.core;

import app.guard.BlockPolicy;
import com.fenririo.mobile.core.AppComponent;

/** The blocking policy together with the account session that serves it. */
public interface BlockService extends BlockPolicy, AppComponent {
}
