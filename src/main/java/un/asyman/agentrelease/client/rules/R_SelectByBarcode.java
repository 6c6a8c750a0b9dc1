/*
 * Moves the SEL entry whose IDE/REF equals the document's BAR value into TEMP. apply walks SEL in
 * order with a position counter. At the first match it copies REF, LIN, CON/NAM and INSTANCE_ID
 * into a new TEMP line, deletes that entry by position, clears BAR and stops. When nothing
 * matches, neither list nor BAR changes.
 */
package un.asyman.agentrelease.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;

import un.asyman.agentrelease.C_AgentRelease;
import un.asyman.agentrelease.D_AgentRelease;
import un.asyman.agentrelease.client.VD_AgentRelease;

public class R_SelectByBarcode extends Rule implements C_AgentRelease {

    VD_AgentRelease vd;
    D_AgentRelease doc;

    public R_SelectByBarcode(D_AgentRelease doc, VD_AgentRelease vd) {
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) {

		String bol = "";

        // bol is compared with equals below, so the match is exact and case sensitive, with no
        // trimming.
        bol = doc.de("BAR").getContentString();

        // Get the available waybills subdoc
        SubDataSet bol_sds =  (SubDataSet) doc.ds("SEL");
        DataSet bol_doc = null;
        // pos counts the entries already passed, so at a match it is the position of the current
        // entry as getAllAt expects it.
        int pos = 0;

        KNumberedSubDataSet tmp_sds = (KNumberedSubDataSet) doc.ds("TEMP");
        KNumberedSubDocument tmp_doc = null;

        Enumeration enume = bol_sds.getAllElements();
        while (enume.hasMoreElements()) {
            bol_doc = (DataSet) enume.nextElement();
            if (bol_doc.ds("normal").ds("IDE").de("REF").getContentString().equals(bol)) {
                // Add a new line to the selected waybills
                tmp_doc = tmp_sds.at(tmp_sds.countDocuments() + 1);
                System.out.println(pos);
                DataSet bol_doc_normal = bol_doc.ds("normal");
                // Fill Selected BL doc
                tmp_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(bol_doc_normal.ds("IDE").de("REF").getContent());
                tmp_doc.ds("normal").ds("BOL").de("LIN").tryToSetContent(bol_doc_normal.ds("BOL").de("LIN").getContent());
                tmp_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(bol_doc_normal.ds("BOL").ds("CON").de("NAM").getContent());
                tmp_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(bol_doc_normal.de("INSTANCE_ID").getContent());

                bol_sds.deleteDocument((DocumentInterface)bol_sds.getAllAt(pos));

                doc.de("BAR").tryToSetContentNull();
                // The break stops at the first match, so one entry moves even when several share
                // the REF, and the enumeration is not advanced after the delete.
                break;
            }
            pos++;
        }
	}

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
