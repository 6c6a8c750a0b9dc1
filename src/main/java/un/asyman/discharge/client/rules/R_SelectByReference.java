/*
 * Moves the waybill whose reference equals the BOL_REF entry from the SEL list into the TEMP list.
 * apply walks SEL in order and counts the entries that do not match in pos. On the first match it
 * appends a new numbered document to TEMP and copies over the reference, package count, gross
 * figure, instance id, consignee name, nature and goods description under "normal". It then
 * deletes that SEL entry by its position and clears BOL_REF. When no entry matches, neither list
 * nor BOL_REF changes.
 */
package un.asyman.discharge.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;

import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;
import un.asyman.discharge.client.VD_Discharge;

/**
 * Rule for the selection of a waybill from the available list.<br>.
 */
public class R_SelectByReference extends Rule implements C_Discharge {
    /** The view. */
    VD_Discharge vd;

    /** The documentTo */
    D_Discharge doc;

    /**
     * Constructor.
     */
    public R_SelectByReference(final D_Discharge doc, final VD_Discharge vd) {
        this.vd = vd;
        this.doc = doc;
    }

    /**
     * Apply.
     *
     * @param e
     *            the e
     */
    @Override
    public void apply(final KernelEvent e) {
        // The reference is read once here and compared by exact string equality, so any difference
        // in case or spacing prevents a match.
        String bol = doc.de("BOL_REF").getContentString();

        final SubDataSet bol_sds = (SubDataSet) doc.ds("SEL");
        DataSet bol_doc = null;
        // pos ends as the zero-based index of the matching SEL entry and is used for the deletion.
        // For example, it is 2 when the third entry is the first to match.
        int pos = 0;

        final KNumberedSubDataSet tmp_sds = (KNumberedSubDataSet) doc.ds("TEMP");
        KNumberedSubDocument tmp_doc = null;

        final Enumeration enume = bol_sds.getAllElements();
        while (enume.hasMoreElements()) {
            bol_doc = (DataSet) enume.nextElement();
            if (!bol_doc.ds("normal").ds("IDE").de("REF").getContentString().equals(bol)) {
                pos++;
                continue;
            }
            // Asking the numbered set for its document count plus one creates the next document at
            // the end of TEMP, so with three documents present the copy becomes the fourth.
            tmp_doc = tmp_sds.at(tmp_sds.countDocuments() + 1);
            System.out.println(pos);
            final DataSet bol_doc_normal = bol_doc.ds("normal");
            // copy the matching waybill into a new document appended to TEMP
            tmp_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(bol_doc_normal.ds("IDE").de("REF").getContent());
            tmp_doc
                    .ds("normal")
                    .ds("BOL")
                    .ds("PCK")
                    .de("NBR")
                    .tryToSetContent(bol_doc_normal.ds("BOL").ds("PCK").de("NBR").getContent());
            tmp_doc.ds("normal").ds("BOL").de("GRS").tryToSetContent(bol_doc_normal.ds("BOL").de("GRS").getContent());
            tmp_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(bol_doc_normal.de("INSTANCE_ID").getContent());
            tmp_doc
                    .ds("normal")
                    .ds("BOL")
                    .ds("CON")
                    .de("NAM")
                    .tryToSetContent(bol_doc_normal.ds("BOL").ds("CON").de("NAM").getContent());
            tmp_doc.ds("normal").ds("BOL").de("NAT").tryToSetContent(bol_doc_normal.ds("BOL").de("NAT").getContent());
            tmp_doc
                    .ds("normal")
                    .ds("BOL")
                    .ds("GDS")
                    .de("DSC")
                    .tryToSetContent(bol_doc_normal.ds("BOL").ds("GDS").de("DSC").getContent());
            // The deletion happens only after every field has been read from bol_doc_normal. The
            // loop then breaks, so only the first matching entry moves even if later ones share
            // the reference, and the enumeration is not advanced after SEL has changed.
            bol_sds.deleteDocument((DocumentInterface) bol_sds.getAllAt(pos));
            doc.de("BOL_REF").tryToSetContentNull();
            break;
        }
    }

    /**
     * Lng.
     *
     * @param property
     *            the property
     * @return the string
     */
    private static String lng(final String property) {
        return (IntlObj.createMessage("un.asyman", property));
    }
}
