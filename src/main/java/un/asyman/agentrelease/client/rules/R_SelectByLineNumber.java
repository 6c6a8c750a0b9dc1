/*
 * Moves the SEL entry whose BOL/LIN equals the document's LIN value into TEMP, in the same way as
 * the barcode rule but keyed on line number. apply walks SEL with a position counter, copies the
 * first match into a new TEMP line, deletes it from SEL by that position and stops. LIN is cleared
 * at the end whether or not a match was found.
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

public class R_SelectByLineNumber extends Rule implements C_AgentRelease {

    VD_AgentRelease vd;
    D_AgentRelease doc;

    public R_SelectByLineNumber(D_AgentRelease doc, VD_AgentRelease vd) {
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) {

		String lin = null;

        lin = doc.de("LIN").getContentString();

        // Get the available waybills subdoc
        SubDataSet bol_sds =  (SubDataSet) doc.ds("SEL");
        DataSet bol_doc = null;
        int pos = 0;

        KNumberedSubDataSet tmp_sds = (KNumberedSubDataSet) doc.ds("TEMP");
        KNumberedSubDocument tmp_doc = null;

        // A null LIN skips the search, but the clear at the end still runs.
        if(lin != null){

            Enumeration enume = bol_sds.getAllElements();
            while (enume.hasMoreElements()) {
                bol_doc = (DataSet) enume.nextElement();
                // The match is exact string equality on the line number text, so "1" and "01"
                // differ.
                if (bol_doc.ds("normal").ds("BOL").de("LIN").getContentString().equals(lin)) {
                    // Add a new line to the selected waybills
                    tmp_doc = tmp_sds.at(tmp_sds.countDocuments() + 1);

                    DataSet bol_doc_normal = bol_doc.ds("normal");
                    // Fill Selected BL doc
                    tmp_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(bol_doc_normal.ds("IDE").de("REF").getContent());
                    tmp_doc.ds("normal").ds("BOL").de("LIN").tryToSetContent(bol_doc_normal.ds("BOL").de("LIN").getContent());
                    tmp_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(bol_doc_normal.ds("BOL").ds("CON").de("NAM").getContent());
                    tmp_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(bol_doc_normal.de("INSTANCE_ID").getContent());

                    // pos is the count of entries passed before this one, which matches the
                    // getAllAt position.
                    bol_sds.deleteDocument((DocumentInterface)bol_sds.getAllAt(pos));

                    doc.de("LIN").tryToSetContentNull();
                    break;
                }
                pos++;
            }
        }
		// Clearing here as well resets LIN after a failed search, so a value with no match does
		// not stay in the field.
		doc.de("LIN").tryToSetContentNull();
	}

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property);
    }

}
