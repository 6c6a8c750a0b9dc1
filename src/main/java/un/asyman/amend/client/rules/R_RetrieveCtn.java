/*
 * Copies the container row selected in the add-container page's table into the TMP_CTN editing
 * area and switches the page into update mode, for a rule event whose data is a D_Amend. A
 * temporary rule swallows DATA_CHANGED events on TMP_CTN.IDT while the copy runs. After that, IDT
 * and the table are locked, the add flag is cleared and the update flag is set before the page
 * toggles its action buttons.
 */
package un.asyman.amend.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.kernel.core.SubDataSet;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VP_AddContainer;

public class R_RetrieveCtn extends Rule { 

  private VD_Amend vd;

  public R_RetrieveCtn(VD_Amend vd) {
    this.vd = vd;
  }
  
  protected void apply(KernelEvent e) {
    if (e.getData() instanceof D_Amend) {
      D_Amend doc = (D_Amend) e.getData();
      VisualForm vf = vd.getSelectedForm();
      VP_AddContainer vp = (VP_AddContainer) vf.getSelectedPage();
      int selectedRow = vp.getTable().getSelectedRow();
      DataSet ctn = (DataSet) ((SubDataSet)doc.ds("ADD_CTN")).getAllAt(selectedRow);

      // consume data-changed events on IDT while the container is being filled
      RuleInterface rule =new RuleInterface() {
        public void execute(KernelEvent e) {
          e.consume();
        }
      };      

      doc.ds("TMP_CTN").de("IDT").addRule(rule, KernelEventConstants.DATA_CHANGED);
      D_Amend.fillCtn(ctn, doc.ds("TMP_CTN"));
      // The rule is removed right after the copy, so later edits of IDT fire DATA_CHANGED
      // normally.
      doc.ds("TMP_CTN").de("IDT").removeRule(rule);

      // IDT stays disabled until R_UpdateCtn re-enables it after a valid save.
      doc.ds("TMP_CTN").de("IDT").setEnabled(false);
      doc.ds("TMP").ds("ADD_CTN").de("FLG").tryToSetContent(false); // addMode = false
      vp.getTable().setEnabled(false);
      doc.ds("TMP_CTN").de("UPT").tryToSetContent(true); // updateMode
      vp.toggleActionButtonVisibility();
    }
  }

}
