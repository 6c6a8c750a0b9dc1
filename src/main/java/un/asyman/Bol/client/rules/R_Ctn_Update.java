/*
 * Applies the container being edited in the document's TMP group to the B/L's CTN list and reports
 * any problem in a modal error dialog. The final apply(KernelEvent) is a template: it calls check,
 * then the protected apply hook, which subclasses such as R_Ctn_New override. It ends by resetting
 * TMP and re-enabling the reference field and the container table. check first asks
 * R_VerifyCtnFields about mandatory fields, then walks TMP with CheckError to find the message
 * attached to the first field in error.
 */
package un.asyman.Bol.client.rules;

import java.util.Enumeration;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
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

import un.asyman.Bol.C_Bol;
import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;
import un.asyman.Bol.client.VP_BolCtn;

public class R_Ctn_Update extends Rule implements C_Bol{
	
	/**
	 * Walks a data tree and keeps the message of the first DataField whose status is ERROR. Once a
	 * message is held, check returns false.
	 */
	private class CheckError  implements DataSet.RunnableOnData{
		private Object message;
		
		public boolean check(Data data) {
			return message!=null? false:true;
		}
		
		public void applyBeforeTree(Data data) {
			if(data instanceof DataField){
				if(data.getErrorStatus()==Data.ERROR){
					int cpt=0;
					// Messages and destinations are read in parallel: cpt tracks the position of
					// the current message and is used to fetch its destination. The match is the
					// destination whose shadow source is this very field.
					for (Enumeration enume = vd.getDocument().getMessageContainer().getMessages(); enume.hasMoreElements(); ) {
				        Message msg = (Message) enume.nextElement();
				        MessageDestination msg_dest = vd.getDocument().getMessageContainer().getMessageDestinationAt(cpt);
				        if(msg_dest.getShadowSource()==data){
				        	message = msg.getMessage();
				        	break;
				        }
				        cpt++;
			        }					
				}
			}
		}
		public void applyAfterTree(Data data) {			
		}
	}
	
	private VD_Bol vd;
	
	public R_Ctn_Update(VD_Bol vd) {
        this.vd = vd;
    }

	protected final void apply(KernelEvent e) {
		// Events whose data is not a D_Bol are ignored.
		if(e.getData() instanceof D_Bol){		
			D_Bol doc = (D_Bol)e.getData();
			// The container page, also when the action comes while another form is selected.
			VP_BolCtn vp = vd.getContainerPage();
			DataSet tmp_ctn = doc.ds("TMP");
			int selectedRow = vp.getTable().getSelectedRow();
			SubDataSet sds_ctn = (SubDataSet)doc.ds("CTN");
			
			// When check returns a message, nothing is applied and TMP keeps its contents, so the
			// user can correct them and retry.
			Object message = check(sds_ctn, tmp_ctn);
			if(message!=null){
				KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Error!"),
		                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
		                IconResourcer.getIcon("img/Icon_Stop.gif"));
			}
			else{
				// The order matters here: the row is written from TMP before fillCtn(null, ...)
				// clears TMP, and clearing first would store an empty container.
				apply(sds_ctn, selectedRow, tmp_ctn);
				D_Bol.fillCtn(null, tmp_ctn);					        
		        tmp_ctn.de("IDT").setEnabled(true);
		        vp.getTable().setEnabled(true);
		        // Sets the document-level FLG after every successful add or update.
		        doc.de("FLG").tryToSetContent(Boolean.valueOf(true));
			}
			
			
		}
	}
	
	protected Object check(SubDataSet sds_ctn, DataSet tmp_ctn){
		Document doc = tmp_ctn.getDocument();

        // check mandatory fields
        Object message = getCtnMandatoryMessage(doc);
        if (message == null) {
            CheckError chk_error = new CheckError();
            tmp_ctn.doDownwards(chk_error);
            message = chk_error.message;
        }
        return message;
	}

	 protected String getCtnMandatoryMessage(Document doc) {
		    String message = null;
		    R_VerifyCtnFields verifyCtnFields = new R_VerifyCtnFields((D_Bol)doc, vd);
		    if (verifyCtnFields.isCtnMandatory(doc))
		      message = "Please complete container reference number and all required container fields";
		    return message;
	 } 
	
	/**
	 * Overwrites the first nested container of the row at selectedRow with TMP. UPT/FLG is then
	 * true only when that container has no original content.
	 */
	protected void apply(SubDataSet sds_ctn, int selectedRow, DataSet tmp_ctn){
		DataSet bol_ctn = (DataSet)sds_ctn.getAllAt(selectedRow);
		SubDataSet sds_ctn_ctn = (SubDataSet)bol_ctn.ds("CTN");
		DataSet ctn = (DataSet)sds_ctn_ctn.getAllAt(0);
		D_Bol.fillCtn(tmp_ctn, ctn);
		bol_ctn.ds("UPT").de("FLG").tryToSetContent(Boolean.valueOf(!ctn.hasOriginalContent()));
	}
	
	private static String lng(String property)
	    {
	        return IntlObj.createMessage("un.asyman", property);
	    }
	
	
}
