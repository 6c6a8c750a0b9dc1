/*
 * Adds the container being edited in the TMP group as a new CTN row of the B/L. It reuses the
 * event handling of R_Ctn_Update and overrides both hooks: check adds a blank-reference test and a
 * duplicate-reference test, and apply builds a new row instead of changing the selected one.
 */
package un.asyman.Bol.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

import un.asyman.Bol.C_Bol;
import un.asyman.Bol.DS_BolCtn;
import un.asyman.Bol.DS_Ctn;
import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;

public class R_Ctn_New extends R_Ctn_Update implements C_Bol{

    public R_Ctn_New(VD_Bol vd) {
        super(vd);
    }

	/**
	 * selectedRow is ignored, and the new row is always appended.
	 */
	protected void apply(SubDataSet sds_ctn, int selectedRow,
			DataSet tmp_ctn) {
		// Each B/L container row wraps a nested CTN group that holds the container itself. The
		// nested document is filled from TMP and attached first, and the outer row is added to the
		// list afterwards.
		DS_BolCtn newBolCtn = (DS_BolCtn)sds_ctn.createDocument();
        DS_Ctn newCtn = (DS_Ctn) ((SubDataSet)newBolCtn.ds("normal").ds("CTN")).createDocument();
        D_Bol.fillCtn(tmp_ctn, newCtn);
        ((SubDataSet)newBolCtn.ds("normal").ds("CTN")).addDocument(newCtn);
        sds_ctn.addDocument(newBolCtn);
        // UPT/FLG is true when TMP had no original content, for example a container typed in from
        // scratch.
        newBolCtn.ds("UPT").de("FLG").tryToSetContent(!tmp_ctn.hasOriginalContent());
	}
	
	protected Object check(SubDataSet sds_ctn, DataSet tmp_ctn) {
        Object message = super.check(sds_ctn, tmp_ctn);
        // A blank reference replaces any message from the parent check, so the user sees this text
        // first.
        if(tmp_ctn.de("IDT").getString("").trim().length()==0){
        	message="Please complete container reference number and all required container fields";
        }
        // The duplicate scan runs only when no other error was found, so ctn_idt is non-blank
        // here. It compares that reference with the first nested container of each existing row,
        // and stops at the first match.
        if (message ==null){
        	Object ctn_idt = tmp_ctn.de("IDT").getContent();

        	for (Enumeration enume = sds_ctn.getAllElements(); enume.hasMoreElements(); ) {
        		DataSet bol_ctn = (DataSet)enume.nextElement();
        		DataSet ctn = (DataSet)((SubDataSet)bol_ctn.ds("CTN")).getAllAt(0);
        		if(ctn_idt.equals(ctn.de("IDT").getContent())){
        			message= lng("This container already exists in the list");
        			break;
        		}
        	}
        }
        return message;
		
	}
	
	private static String lng(String property)
    {
        return IntlObj.createMessage("un.asyman", property);
    }

	
}
