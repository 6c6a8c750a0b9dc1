/* Stand-in for the host framework's mail window listener (so.kernel.client.mail); not the real product code. */
package so.kernel.client.mail;

public interface VDMailActivateListener {
	void sendMail(VDMailActivateEvent e);

	void saveAsToDraft(VDMailActivateEvent e);

	void saveAsToTemplates(VDMailActivateEvent e);

	void save(VDMailActivateEvent e);

	void newMail(VDMailActivateEvent e);
}
