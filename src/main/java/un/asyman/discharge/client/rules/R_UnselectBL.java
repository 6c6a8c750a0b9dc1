/*
 * Moves the waybills chosen in the table of the current form page from the TEMP list back to the
 * SEL list, then refreshes the two row-count labels. apply reads the selected row indices and
 * treats each one as a position in TEMP. For each, it appends a copy of that entry's fields to
 * SEL, and only after all copies are made does it remove the chosen TEMP entries. The view
 * supplies both the selection and the labels, so the table rows must follow TEMP's order for the
 * right entries to move. Events whose data is not a D_Discharge are ignored.
 */
package un.asyman.discharge.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.asyman.discharge.C_Discharge;
import un.asyman.discharge.D_Discharge;
import un.asyman.discharge.client.VD_Discharge;
import un.asyman.discharge.client.VP_Discharge;

/**
 * The Discharged Rule.<br>
 */
public class R_UnselectBL extends Rule implements C_Discharge {

    /**
     * Used to reach the currently selected form and page, both to read the table selection and to
     * write the totals.
     */
    private VD_Discharge vd;

    /**
     * Constructor.
     */
    public R_UnselectBL(final VD_Discharge vd) {
        this.vd = vd;
    }

    /**
     * Apply.
     *
     * @param e
     *            the event
     */
    @Override
    public void apply(final KernelEvent e) {
        if (e.getData() instanceof D_Discharge) {
            final D_Discharge doc = (D_Discharge) e.getData();
            final VisualForm vf = vd.getSelectedForm();
            final VP_Discharge vp = (VP_Discharge) vf.getSelectedPage();
            final int[] selectedRow = vp.getSelectedTable().getSelectedRows();

            // With nothing selected, a message is shown and neither list changes.
            if (selectedRow.length == 0) {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        lng("No waybill is selected to remove"));
                return;
            }
            final SubDataSet current = (SubDataSet) doc.ds("TEMP");
            KNumberedSubDataSet bl_sds = null;
            KNumberedSubDocument bl_doc = null;

            // All copies are made before any deletion so that each selected index still points at
            // the intended TEMP entry. Each copy is added at the end of SEL, in selection order.
            for (int j = 0; j < (selectedRow.length); j++) {
                final DataSet cur = (DataSet) current.getAllAt(selectedRow[j]);
                bl_sds = (KNumberedSubDataSet) doc.ds("SEL");
                bl_doc = bl_sds.at(bl_sds.countDocuments() + 1);
                bl_doc.ds("normal").ds("IDE").de("REF").tryToSetContent(cur.ds("normal").ds("IDE").de("REF").getContent());
                bl_doc.ds("normal").ds("BOL").ds("PCK").de("NBR").tryToSetContent(cur.ds("normal").ds("BOL").ds("PCK").de("NBR").getContent());
                bl_doc.ds("normal").ds("BOL").de("GRS").tryToSetContent(cur.ds("normal").ds("BOL").de("GRS").getContent());
                bl_doc.ds("normal").de("INSTANCE_ID").tryToSetContent(cur.ds("normal").de("INSTANCE_ID").getContent());
                bl_doc.ds("normal").ds("BOL").ds("CON").de("NAM").tryToSetContent(cur.ds("normal").ds("BOL").ds("CON").de("NAM").getContent());
                bl_doc.ds("normal").ds("BOL").de("NAT").tryToSetContent(cur.ds("normal").ds("BOL").de("NAT").getContent());
                bl_doc.ds("normal").ds("BOL").ds("GDS").de("DSC").tryToSetContent(cur.ds("normal").ds("BOL").ds("GDS").de("DSC").getContent());
            }
            // Deleting from the highest index down keeps the remaining indices valid. With rows 1
            // and 3 selected, removing 3 first leaves row 1 in place, whereas removing 1 first
            // would shift old row 3 to position 2. This relies on the selected rows coming in
            // ascending order.
            for (int index = selectedRow.length - 1; index >= 0; index--) {
                current.deleteDocument((DocumentInterface) current.getAllAt(selectedRow[index]));
            }
            // The totals are recounted from the lists themselves after the move, so the labels
            // match the new sizes.
            tableTotals(doc);
        }
    }

    /**
     * Computes the table totals.
     *
     * @param doc
     *            the document
     */
    private void tableTotals(final D_Discharge doc) {
        // sel_sds holds TEMP and source_sds holds SEL. The TEMP count goes to selectRowCount and the
        // SEL count to sourceRowCount.
        final KNumberedSubDataSet sel_sds = (KNumberedSubDataSet) doc.ds("TEMP");
        final KNumberedSubDataSet source_sds = (KNumberedSubDataSet) doc.ds("SEL");
        final int selectedTot = sel_sds.countDocuments();
        // For example, with 5 documents in TEMP and 2 in SEL, the source label reads "Total of 2"
        // and the selected label reads "Total of 5". The text is built directly rather than
        // through lng.
        final int sourceTot = source_sds.countDocuments();
        ((VP_Discharge) vd.getSelectedForm().getSelectedPage()).sourceRowCount
                .setText("Total of " + sourceTot);
        ((VP_Discharge) vd.getSelectedForm().getSelectedPage()).selectRowCount
                .setText("Total of " + selectedTot);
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
