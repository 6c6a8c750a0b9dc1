/*
 * Checks that the manifest's declared totals agree with the totals of its B/Ls. It first requires
 * office code, voyage number and date, then sends those three keys to server event 4525. It
 * compares the returned B/L, container, vehicle, package and gross-mass totals with the manifest's
 * own GEN/TOT values. All mismatches are gathered into one error dialog; if there are none, it
 * reports that the totals are correct.
 */
package un.asyman.Gen.client.rules;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyman.Gen.D_Gen;
import un.asyman.Gen.client.VD_Gen;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.AWUtil;

public class R_Check_Bls extends Rule {
	
	/**
	 * Manifest document whose identification and declared totals are checked.
	 */
	private D_Gen doc;
	
	public R_Check_Bls(D_Gen doc, VD_Gen vd) {
		this.doc = doc ;
	}

	public void apply(KernelEvent e) {
		// The required fields are checked in order; the first empty one shows its prompt and
		// returns before any server call.
		if( doc.ds( "IDE" ).ds( "CUO" ).de( "COD" ).getString( "" ).trim().equals( "" ) )
		{
			showMessage( lng("Please fill manifest customs office code") ) ;
			return ;
		}
		if( doc.ds( "IDE" ).de( "VOY" ).getString( "" ).trim().equals( "" ) )
		{
			showMessage( lng("Please fill manifest voyage number") ); 
			return ;
		}
		if( doc.ds( "IDE" ).de( "DAT" ).getString( "" ).trim().equals( "" ) )
		{
			showMessage( lng("Please fill manifest departure date") ) ;
			return ;
		}
		// Empty declared counts read as 0; packages and gross mass are read with the "Pack_Nbr"
		// and "WGT" formats and default to zero.
		int manifestBols = doc.ds("GEN").ds("TOT").de("BOL").getInt(0);
		int manifestCtns = doc.ds("GEN").ds("TOT").de("CTN").getInt(0);
		int manifestVehicles = doc.ds("GEN").ds("TOT").de("VEH").getInt(0);
		BigDecimal manifestPck = GlobalConfigUtilities.getBigDecimal(doc.ds("GEN").ds("TOT").de("PCK") , "Pack_Nbr" , BigDecimal.ZERO) ;
		BigDecimal manifestGrs = GlobalConfigUtilities.getBigDecimal(doc.ds("GEN").ds("TOT").de("GRS") , "WGT" , BigDecimal.ZERO) ;
		// The request carries only voyage, date and office code, which the server uses to find the
		// manifest's B/Ls.
		DataSet source = new DataSet() ;
		source.seg("IDE").add("VOY").tryToSetContent(doc.ds( "IDE" ).de( "VOY" ).getContent()) ;
		source.ds("IDE").add("DAT").tryToSetContent(doc.ds( "IDE" ).de( "DAT" ).getContent()) ;
		source.ds("IDE").seg("CUO").add("COD").tryToSetContent(doc.ds( "IDE" ).ds( "CUO" ).de( "COD" ).getContent()) ;		
		// server event computing the totals of the manifest's B/Ls
		TransactionEvent te = doc.applyMiddleEvent(4525 , source);
		DataSet result = te.getResult() ;
		// A server exception or a missing result gives a single error dialog instead of the
		// comparison.
		if (te.getException() == null && result != null ) {
			int totalBols = result.de("BOL").getInt(0) ;
			int totalCtns = result.de("CTN").getInt(0) ;
			int totalVehicles = result.de("VEH").getInt(0) ;
			BigDecimal totalPck = (BigDecimal) result.de("PCK").getContent() ;
			BigDecimal totalGrs = (BigDecimal) result.de("GRS").getContent() ;
			StringBuilder sb = new StringBuilder() ;
			// With zero B/Ls found only the "no B/Ls" message is added; otherwise a count mismatch
			// such as declared 5 and found 3 reads "(5) ... found(3)".
			if (totalBols == 0)
				 addError(lng("No B/Ls were found in manifest") , sb) ;
			else if (totalBols != manifestBols) {
				String error = lng("No. of B/Ls defined in manifest ({0}) does not match no. of B/Ls found({1})");
				addError(MessageFormat.format(error , new Object[] {manifestBols , totalBols}) , sb) ;
			}
			if (totalCtns != manifestCtns) {
				String error = lng("No. of containers defined in manifest ({0}) does not match no. of containers found in B/Ls ({1})");
				addError(MessageFormat.format(error , new Object[] {manifestCtns , totalCtns}) , sb) ;
			}
			if (totalVehicles != manifestVehicles) {
				String error = lng("No. of vehicles defined in manifest ({0}) does not match no. of vehicles found in B/Ls ({1})");
				addError(MessageFormat.format(error , new Object[] {manifestVehicles , totalVehicles}) , sb) ;
			}
			// The package check is skipped when Client.AW.ManTotPck is "P"; compareTo ignores
			// scale, so 10.0 and 10.00 count as equal.
			if (!"P".equals(GlobalConfigUtilities.getProperty("Client.AW.ManTotPck")) && totalPck.compareTo(manifestPck) != 0) {
				String strManifestPck = AWUtil.getFormatNumber(manifestPck, "Pack_Nbr");
				String strTotalPck = AWUtil.getFormatNumber(totalPck, "Pack_Nbr");	
				String error = lng("Total no. of packages defined in manifest ({0}) does not match total no. of packages found in B/ls ({1})");
				addError(MessageFormat.format(error , new Object[] {strManifestPck, strTotalPck}) , sb) ;
			}
			System.out.println("Total gross of waybills: " + totalGrs
					+ "");
			System.out.println("Total gross of manifest: " + manifestGrs
					+ "");
			// Same rule for gross mass, switched off by Client.AW.ManTotGrs set to "P" and
			// formatted with "WGT".
			if (!"P".equals(GlobalConfigUtilities.getProperty("Client.AW.ManTotGrs")) && totalGrs.compareTo(manifestGrs) != 0) {
				String strManifestGrs = AWUtil.getFormatNumber(manifestGrs, "WGT");
				String strTotalGrs = AWUtil.getFormatNumber(totalGrs, "WGT");
				String error = lng("Total gross mass defined in manifest ({0}) does not match total gross mass in B/ls ({1})");
				addError(MessageFormat.format(error , new Object[] {strManifestGrs , strTotalGrs}) , sb) ;
			}
			// add other totals here
			if (sb.length() == 0)
				showMessage(lng("Totals are correct")) ;
			else 
				showError(sb.toString()) ;
		}
		else
			showError(lng("Server error in un.asyman.Gen.serve.SR_Check_Bls")) ;
	}
	/**
	 * Separates messages with a newline only between entries, so two errors give "A\nB" with no
	 * leading blank line.
	 */
	private StringBuilder addError(String error , StringBuilder sb) {
		if (sb.length() > 0)
			sb.append("\n") ;		
		return sb.append(error) ;
	}
	/**
	 * Used both for the missing-field prompts and for the success message, with an information
	 * icon under a "Warning" title.
	 */
	private void showMessage(String msg) {
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				msg,
				lng("Warning"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * Shows the joined mismatch list or the server failure with an error icon.
	 */
	private void showError(String msg) {
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				msg,
				lng("Error"),
				JOptionPane.ERROR_MESSAGE);
	}
	private static String lng(String property){
		return IntlObj.createMessage("un.asyman", property);
	}
}
