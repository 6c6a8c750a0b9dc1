package un.asyman.agentrelease;

import java.util.function.Consumer;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Agent release of the waybills of a registered manifest: SEL lists the available waybills,
 * TEMP the chosen ones.
 */
public class D_AgentRelease extends Document {

	public D_AgentRelease() {
		super();
		seg("IDE").seg("CUO").add("COD");
		seg("GEN").seg("REG").add("YEA");
		seg("GEN").seg("REG").add("NBR");
		add("BAR");
		add("LIN");
		// the row of both waybill lists
		Consumer<DataSet> waybill = new Consumer<DataSet>() {
			public void accept(DataSet row) {
				DataSet n = row.seg("normal");
				n.seg("IDE").add("REF");
				DataSet bol = n.seg("BOL");
				bol.add("LIN");
				bol.seg("CON").add("NAM");
				n.add("INSTANCE_ID");
			}
		};
		add(new KNumberedSubDataSet("SEL", waybill));
		add(new KNumberedSubDataSet("TEMP", waybill));
	}
}
