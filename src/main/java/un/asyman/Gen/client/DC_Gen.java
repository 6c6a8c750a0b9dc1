package un.asyman.Gen.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.adtcommons.client.rules.R_ManageTableActions;
import un.asyman.Gen.C_Gen;
import un.asyman.Gen.D_Gen;
import un.asyman.Gen.X_Gen;
import un.asyman.Gen.client.rules.R_AgentReleaseOpConfirmation;
import un.asyman.Gen.client.rules.R_Check_Bls;
import un.asyman.Gen.client.rules.R_ChkBPICuo;
import un.asyman.Gen.client.rules.R_ChkBothGrossNet;
import un.asyman.Gen.client.rules.R_ChkBpiUnique;
import un.asyman.Gen.client.rules.R_ChkCmp;
import un.asyman.Gen.client.rules.R_ChkGrossNet;
import un.asyman.Gen.client.rules.R_ChkKeys;
import un.asyman.Gen.client.rules.R_ChkScan;
import un.asyman.Gen.client.rules.R_DeleteConfirmation;
import un.asyman.Gen.client.rules.R_DirectOperationDone;
import un.asyman.Gen.client.rules.R_EndOfColoaderValidation;
import un.asyman.Gen.client.rules.R_EndOfTransaction;
import un.asyman.Gen.client.rules.R_Load_Bol;
import un.asyman.Gen.client.rules.R_ManageViewEvent;
import un.asyman.Gen.client.rules.R_PrintManifest;
import un.asyman.Gen.client.rules.R_SaveXmlFile;
import un.asyman.Gen.client.rules.R_ViewT1;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Client document that wires the Gen rules to events and fields.
 */
public class DC_Gen extends ClientDocument implements C_Gen, Zoomable {

	/**
	 * Initialises the rules of the document that do not need a visual
	 * document.
	 */
	void initRules(D_Gen doc) {

		AbstractOperation startedOperation = doc.getStartedOperation();

		// The coloader validation operation registers none of the non-visual rules; its visual
		// rules are set in the other initRules.
		if (startedOperation != null
				&& "COLoader - Validate Waybills".equals(startedOperation
						.getName())) {
			return;
		}

		// Confirmation for deleted records
		doc.addRule(new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);

		// Handling of directly done operations
		doc.addRule(new R_DirectOperationDone(doc), KernelEventConstants.OPERATION_DONE);

		// Request confirmation for an agent release operation
		doc
				.addRule(new R_AgentReleaseOpConfirmation(),
						KernelEventConstants.FINAL_ACTION_REQUESTED);

		// Save the XML file once the 'Export as XML-AWMDS' operation is done
		if (startedOperation!=null
						&& "Export as XML-AWMDS".equals(startedOperation.getName())) {
			// Registered only for the XML-AWMDS export operation, so it reacts to no other
			// OPERATION_DONE.
			doc.addRule(new R_SaveXmlFile(), KernelEventConstants.OPERATION_DONE);
		}
		
		// GEN SHI (Shipper)
		Rule rule = new R_ChkCmp(doc);
		doc.ds("GEN").ds("SHI") // GEN, Shipper
				.de("COD") // Company Code
				.addRule(rule, KernelEventConstants.DATA_VERIFY);
		
		// Company check again when agent association is enabled
		if ("Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.un.asyman.AGCAssoc"))) {
			doc.ds("GEN").ds("SHI") // GEN, Shipper
				.de("COD") // Company Code
				.addRule(rule, KernelEventConstants.DATA_VERIFY);
		}

		// Print manifest
		doc.addRule(new R_PrintManifest(doc), new KernelEvent(2025));

		// Scan date and reference check
		Rule r_chkScanItm = new R_ChkScan(doc);
		DataSet ds;
		ds = doc.ds("SCNTMP");
		// One R_ChkScan instance serves both the date and the reference field.
		ds.de("DAT").addRule(r_chkScanItm, KernelEventConstants.DATA_VERIFY);
		ds.de("REF").addRule(r_chkScanItm, KernelEventConstants.DATA_VERIFY);
		
	}

	/**
	 * Initialises the rules of the document that are used with its visual
	 * document.
	 */
	void initRules(D_Gen doc, VD_Gen vd) {

		AbstractOperation startedOperation = doc.getStartedOperation();

		if (startedOperation != null
				&& "COLoader - Validate Waybills".equals(startedOperation.getName())) {

			// The coloader validation gets only the bill loading and end-of-validation rules and
			// skips every rule below.
			doc.addRule(new R_Load_Bol(), KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
			
			doc.addRule(new R_EndOfColoaderValidation(doc),
					 KernelEventConstants.OPERATION_DONE);
			return;
		}

		// IDE
		doc.ds("IDE").de("DAT")// IDE, Processing Date
				.addRule(new R_ChkKeys(doc), KernelEventConstants.DATA_VERIFY);
		
		// Each key field gets its own R_ChkKeys instance.
		doc.ds("IDE").de("VOY")// IDE, Customs voyage number
				.addRule(new R_ChkKeys(doc), KernelEventConstants.DATA_VERIFY);

		// IDE CUO
		doc.ds("IDE").ds("CUO") // IDE, Customs Office
				.de("COD")
				.addRule(new R_ChkKeys(doc), KernelEventConstants.DATA_VERIFY);

		// Gross and net weight checks
		// BRT
		doc.ds("GEN").ds("TON").ds("GRS")
				.de("BRT")
				.addRule(new R_ChkGrossNet(doc), KernelEventConstants.DATA_VERIFY);
		// NET
		doc.ds("GEN").ds("TON").ds("GRS")
				.de("NET")
				.addRule(new R_ChkGrossNet(doc), KernelEventConstants.DATA_VERIFY);
		// Checks both weights at document level, beyond the per-field checks above.
		doc.addRule(new R_ChkBothGrossNet(doc), KernelEventConstants.DATA_VERIFY);		
		
		// Define Xml Import rule
		Rule r_Import = new KR_Import(doc,
				4024, X_Gen
						.getDocumentToXMLSpec());
		// The event code given to KR_Import has to match the code it is registered under.
		doc.addRule(r_Import, 4024);
		
		// Define Xml Export rule
		Rule r_Export = new KR_Export(doc,
				4034, X_Gen
						.getDocumentToXMLSpec());
		// Same pairing as the import: 4034 in the constructor and in the registration.
		doc.addRule(r_Export, 4034);
		
		// Define Xml Export Selection rule
		Rule r_Export_Sel = new KR_Export(doc,
				4035, true, X_Gen
						.getDocumentToXMLSpec());
		// The extra true argument builds the selection export, registered under its own code 4035.
		doc.addRule(r_Export_Sel, 4035);
		
		// End of Transaction
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

		// Provides print event for What You See Is What You Get print
		doc.addRule(new KR_PrintWYSIWYG(vd),
				new KernelEvent(2525));

		// Loading of the bills of lading
		R_Load_Bol rule = new R_Load_Bol();
		// Load once the Gen screen gains focus
		doc.addRule(rule,KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
		// Reload once the Customs Office is changed
		doc.ds("IDE").ds("CUO") // IDE, Customs Office
				.de("COD").addPropertyChangeListener(rule);
		// Reload once Voyage is changed
		doc.ds("IDE").de("VOY").addPropertyChangeListener(rule);

		// A change of the processing date also reloads the bills, like the office and voyage keys.
		doc.ds("IDE").de("DAT").addPropertyChangeListener(rule);
		
		// The same loader instance also answers event 2527, besides page focus and the key
		// changes.
		doc.addRule(rule, new KernelEvent(2527)
					.setReadOnly());

		// Totals view handling
		doc.ds("GEN").ds("TOT")
				.de("BOL")
				.addRule(new R_ManageViewEvent(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("GEN").ds("TOT")
				.de("CTN")
				.addRule(new R_ManageViewEvent(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("GEN").ds("TOT")
				.de("VEH")
				.addRule(new R_ManageViewEvent(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("GEN").ds("TOT")
				.de("PCK")
				.addRule(new R_ManageViewEvent(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("GEN").ds("TOT")
				.de("GRS")
				.addRule(new R_ManageViewEvent(doc), KernelEventConstants.DATA_VERIFY);
		// Also runs on form focus, besides the changes to each total field.
		doc.addRule(new R_ManageViewEvent(doc), KernelEventConstants.GUI_FORM_GAIN_FOCUS);
		
		// Check against BLs
		doc.addRule(new R_Check_Bls(doc, vd),
			4524);

		// Show T1 numbers
		doc.addRule(new R_ViewT1(doc, vd),
			4528);

		//Bring up Coloaders table for Coloader input
        String[] fieldFrom = {"TMP.CAR.COD","TMP.CAR.NAM"};
        // Paired by index with fieldFrom, so TMP.CAR.COD is copied to CAR.COD and TMP.CAR.NAM to
        // CAR.NAM.
        String[] fieldTo = {"CAR.COD","CAR.NAM"};
        // Also by index: only the code is a key and the name is not.
        boolean[] keys = {true,false};
        R_ManageTableActions ruleCo = new R_ManageTableActions(vd,
            1128, 1129, false,
            "COLOADERS", fieldFrom, fieldTo, keys,
            null, null, "getCOLoaderTable");
        ruleCo.setShowWarningAddMessage(true);
        // Registered under both codes given to the constructor, 1128 and 1129.
        doc.addRule(ruleCo, 1128, 1);
        doc.addRule(ruleCo, 1129, 1);

        // Verify the BPI fields
		doc.addRule(new R_ChkBPICuo(doc),KernelEventConstants.DOCUMENT_VERIFY);
		
		//Check if the values entered for BPI fields are unique
		doc.addRule(new R_ChkBpiUnique(doc),KernelEventConstants.DOCUMENT_VERIFY);
		// The customs office check also runs when the office code changes, not only at document
		// verify.
		doc.ds("IDE").ds("CUO") // IDE, Customs Office
				 .de("COD").addRule(new R_ChkBPICuo(doc),KernelEventConstants.DATA_VERIFY);
	}
}
