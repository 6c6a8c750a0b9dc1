/*
 * Rejects a new manifest whose BPI voyage ID is already in use. Only for the "New" operation, and
 * only when BPI is filled in, it sends the BPI to server event 201125. If the reply holds a
 * DocumentRead_Item with a non-null data set, that counts as an existing match: the BPI field gets
 * a DATA_VERIFY error and the event is consumed.
 */
package un.asyman.Gen.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;

public class R_ChkBpiUnique extends Rule implements C_Gen {
	
	private transient D_Gen doc;
	
	public R_ChkBpiUnique( D_Gen doc ){
		this.doc = doc;
		}
	
	public void apply(KernelEvent e) {
		// Any other operation class skips the check entirely.
		if( doc.getOperationClassName().equals("New")){
	    	if(( doc.ds( "IDE" ).de( "BPI" ).getString( "" ).trim().equals( "" ))) {
	    			return;
	    		}
	    	
	    	// The request holds only IDE/BPI, copied from the document.
	    	DataSet source = new DataSet() ;
	    	
	    	DataSet ide=source.seg("IDE") ;
	    		ide.add("BPI");
	    		
	    		source.ds("IDE").de("BPI").tryToSetContent(doc.ds("IDE").de("BPI").getContent());

	    		// server event looking up an existing manifest with the same BPI voyage ID
	    		TransactionEvent te =
	    		doc. applyMiddleEvent( 201125, source ) ;
	    	 DataSet dest = te.getResult();
	         // A null result, a null item or an item without a data set all mean no match, and the
	         // rule returns without an error.
	         if(dest == null)
	         return;
	         DocumentRead_Item item = (DocumentRead_Item) dest.getContent();

	         if(item == null )
	         return;
	         
	         DataSet keys = item.getDataSet();
	         if( keys != null ) 
	    	{
					// Wraps the BPI field as the message destination so the error is attached to
					// that field.
					MessageDestination md = getList( new MessageDestination[]{doc.ds("IDE").de("BPI")});
		    		setError( md, lng("BPI Voyage ID already exist!"), KernelEventConstants.DATA_VERIFY );
		    		e.consume();
	    	}
	    	
	    	}
  		}
	
	private static String lng(String property){
		return IntlObj.createMessage("un.asyman", property);
	} 
	
}
