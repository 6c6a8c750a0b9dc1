/* Stand-in for the host framework's role checker (so.kernel.core): the signed-in user's roles come from
   server.StubServer.user() ("roles", comma separated). Not the real product code. */
package so.kernel.core;

public class RoleOpManager {
	private static final RoleOpManager instance = new RoleOpManager();

	public static RoleOpManager getInstance() {
		return instance;
	}

	/** True when the user has the role, given alone or as "binder/operation/role" for this binder's operation. */
	public boolean accessedRole(String binder, AbstractOperation op, Object role) {
		String id = String.valueOf(role);
		for (String r : server.StubServer.user().getProperty("roles", "").split(",")) {
			String[] p = r.trim().split("/");
			if (p[p.length - 1].equals(id) && (p.length == 1 || p.length == 3 && p[0].equals(binder) && op != null && p[1].equals(op.getName())))
				return true;
		}
		return false;
	}
}
