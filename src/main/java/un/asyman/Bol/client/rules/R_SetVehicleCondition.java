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
	private final D_Bol doc;

	public R_SetVehicleCondition(D_Bol doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		DataSet veh = doc.ds("TEM").ds("VEH");
		DataField changed = e.getDataField();
		if (changed.getBoolean(false))
			veh.de(changed == veh.de("USE") ? "NEW" : "USE").tryToSetContent(Boolean.FALSE);
		veh.de("CON").tryToSetContent(veh.de("USE").getBoolean(false) ? "USED" : veh.de("NEW").getBoolean(false) ? "NEW" : null);
	}
}
