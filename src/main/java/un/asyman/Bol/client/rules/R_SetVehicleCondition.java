package un.asyman.Bol.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyman.Bol.D_Bol;

/**
 * The vehicle's condition follows its "used" and "new" boxes, which exclude each other.
 */
public class R_SetVehicleCondition extends Rule {
	private D_Bol doc;

	public R_SetVehicleCondition(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet veh = doc.ds("TEM").ds("VEH");
		DataField changed = e.getDataField();
		// Ticking one box clears the other; clearing a box leaves the other as it is.
		if (changed.getBoolean(false)) {
			if (changed == veh.de("USE"))
				veh.de("NEW").tryToSetContent(Boolean.FALSE);
			else
				veh.de("USE").tryToSetContent(Boolean.FALSE);
		}
		if (veh.de("USE").getBoolean(false))
			veh.de("CON").tryToSetContent("USED");
		else if (veh.de("NEW").getBoolean(false))
			veh.de("CON").tryToSetContent("NEW");
		else
			veh.de("CON").tryToSetContent(null);
	}
}
