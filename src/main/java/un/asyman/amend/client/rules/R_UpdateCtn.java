/*
 * Writes the container edited in TMP_CTN back into the selected ADD_CTN row, reversing the state
 * that R_RetrieveCtn set up. apply first calls check, which runs the mandatory-field verification
 * of R_VerifyCtnFields and then, only if that passes, walks TMP_CTN for the first field in error
 * and fetches its message. Any message is shown in an error dialog and nothing is written.
 * Otherwise the row is updated, fillCtn is called with a null source on TMP_CTN, and IDT, the
 * table and the add/update flags return to add mode.
 */
package un.asyman.amend.client.rules;

import java.util.Enumeration;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Message;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.IconResourcer;
import so.swing.KOptionPane;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VP_AddContainer;

public class R_UpdateCtn extends Rule {
 
  private VD_Amend vd;

  public R_UpdateCtn(VD_Amend vd) {
    this.vd = vd;
  }
    
  protected final void apply(KernelEvent e) {   
    if (e.getData() instanceof D_Amend) {
      D_Amend doc = (D_Amend) e.getData();
      VisualForm vf = vd.getSelectedForm();
      VP_AddContainer vp = (VP_AddContainer) vf.getSelectedPage();
      
      DataSet tmp_ctn = doc.ds("TMP_CTN");
      int selectedRow = vp.getTable().getSelectedRow();       
      SubDataSet sds_ctn = (SubDataSet) doc.ds("ADD_CTN");

      // A null result means the container passed both checks.
      Object message = check(sds_ctn, tmp_ctn);
      if (message != null) {
        KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
      }
      else {
        apply(sds_ctn, selectedRow, tmp_ctn);
        D_Amend.fillCtn(null, tmp_ctn);

        tmp_ctn.de("IDT").setEnabled(true);        
        vp.getTable().setEnabled(true);
        doc.ds("TMP").ds("ADD_CTN").de("FLG").tryToSetContent(true); // addMode = true
        doc.ds("TMP_CTN").de("UPT").tryToSetContent(false); // updateMode

        vp.toggleActionButtonVisibility();
      }
    }
  }

  /**
   * The mandatory-field message takes precedence; the error-field walk runs only when it is null.
   */
  protected Object check(SubDataSet sds_ctn, DataSet tmp_ctn) {
    Object message = null;

    Document doc = tmp_ctn.getDocument();
    message = getCtnMandatoryMessage(doc);

    if(message == null) {
    	CheckError chk_error = new CheckError();
    	tmp_ctn.doDownwards(chk_error);  
			message = chk_error.message;
    }
    return message;
  }
       
  /**
   * Builds a new R_VerifyCtnFields on each call. Its isCtnMandatory also attaches per-field error
   * messages as a side effect. The returned text is fixed English and is not passed through lng.
   */
  protected String getCtnMandatoryMessage(Document doc) {
  	String message = null;
  	 
   	R_VerifyCtnFields verifyCtnFields = new R_VerifyCtnFields((D_Amend)doc, vd); 
  	 if(verifyCtnFields.isCtnMandatory(doc)) {
  		 message ="Please complete container reference number and all required container fields";		 
  	 }
    return message;
  }

  protected void apply(SubDataSet sds_ctn, int selectedRow, DataSet tmp_ctn) {
    DataSet ctn = (DataSet) sds_ctn.getAllAt(selectedRow);
    D_Amend.fillCtn(tmp_ctn, ctn);
    // UPT.FLG becomes the negation of hasOriginalContent, so it is true only when the row no
    // longer matches its original content.
    ctn.ds("UPT").de("FLG").tryToSetContent(!ctn.hasOriginalContent());    
  }
  
  /**
   * check reports true only while no message has been found, so the walk can stop after the first
   * field in error.
   */
  private class CheckError implements DataSet.RunnableOnData {
    private Object message;

    public boolean check(Data d) {
      return message == null;
    }
      
    public void applyBeforeTree(Data d) {
      // check error status && data field
      if (d instanceof DataField && d.getErrorStatus() == Data.ERROR) {
        // cpt counts the messages so the destination at the same index can be fetched. The first
        // message whose destination's shadow source is this field becomes the result.
        int cpt = 0;
      	Enumeration messages = vd.getDocument().getMessageContainer().getMessages();
        while(messages.hasMoreElements()) {
          Message msg = (Message)messages.nextElement();
          MessageDestination msg_dest = vd.getDocument().getMessageContainer().getMessageDestinationAt(cpt);
          if (msg_dest.getShadowSource()==d){
            message = msg.getMessage();
            return;
          }
          cpt++;
        }
       }
    }
       
    public void applyAfterTree(Data d) {}
  }
   
  /**
   * Looks up the property in the un.asyman message bundle.
   */
  private static String lng(String property) { return IntlObj.createMessage("un.asyman", property); }  
}
