/* Stand-in for the host framework's mail window button event (so.kernel.client.mail); not the real product code. */
package so.kernel.client.mail;

import java.util.EventObject;

public class VDMailActivateEvent extends EventObject {
	public VDMailActivateEvent(VDMail source) {
		super(source);
	}
}
