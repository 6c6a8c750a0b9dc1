/*
 * Registers the client-side rules of the amendment document D_Amend. The first initRules overload
 * binds the rules that need no visual document: end of transaction, document verification and the
 * assessment print. The second overload takes the visual document VD_Amend and binds GUI rules.
 * Which ones depends on the name of the operation the document was started with: "Assess" adds the
 * mandatory RES check and a payment warning, while "New" adds data loaders on reference fields and
 * a table manager for each of the BOL, CTN, GSG, DIS, VEH and ADD tables. Several rule instances
 * are shared, so one object reacts to events from many fields.
 */
package un.asyman.amend.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataVerifierRule;
import so.kernel.core.FinderInfo;
import so.kernel.core.KernelEventConstants;

import un.adtcommons.client.rules.R_ManageTableActions;
import un.asyman.amend.D_Amend;
import un.asyman.amend.VerifyDocumentData;
import un.asyman.amend.client.rules.R_AddAction;
import un.asyman.amend.client.rules.R_AddBLToRegistered;
import un.asyman.amend.client.rules.R_AddCtn;
import un.asyman.amend.client.rules.R_AddDischarge;
import un.asyman.amend.client.rules.R_ChkCmp;
import un.asyman.amend.client.rules.R_DeleteCtn;
import un.asyman.amend.client.rules.R_EndOfTransaction;
import un.asyman.amend.client.rules.R_LoadContainerData;
import un.asyman.amend.client.rules.R_LoadCtnWaybillData;
import un.asyman.amend.client.rules.R_LoadManifestData;
import un.asyman.amend.client.rules.R_LoadVehicleData;
import un.asyman.amend.client.rules.R_LoadWaybillData;
import un.asyman.amend.client.rules.R_ManageViewForms;
import un.asyman.amend.client.rules.R_PaymentWarning;
import un.asyman.amend.client.rules.R_RetrieveCtn;
import un.asyman.amend.client.rules.R_ShowSelectedAction;
import un.asyman.amend.client.rules.R_UpdateCtn;
import un.asyman.amend.client.rules.R_ViewDocument;
import un.kernel.core.rules.KR_DataMandatory;

/**
 * Keeps no fields of its own; each initRules overload only adds rules to the D_Amend it is given.
 */
public class DC_Amend extends ClientDocument implements Zoomable
{
	public DC_Amend()
	{
		super();
	}


	/**
	 * P_Assessment keeps the doc it is built with, so the print rule always reads the same
	 * document it was registered on; it is bound to event number 2025.
	 */
	void initRules(D_Amend doc)
	{
        // Add the special rule that has to be executed at end of each transaction for this document
		doc.addRule(new R_EndOfTransaction(), KernelEventConstants.OPERATION_DONE);
		
        // Add the special rules for document verifying
        doc.addRule(new DataVerifierRule(new VerifyDocumentData()), KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);        
 
        // Add a rule to print the assessment.
        doc.addRule(new P_Assessment(doc), 2025);
	}


	/**
	 * Reads the started operation once into op and uses it for both branch tests. When op is null,
	 * or its name is neither "Assess" nor "New", the document gets only the rules outside the two
	 * if blocks: form management on GUI init, document viewing and the four container actions.
	 */
	void initRules(D_Amend doc, VD_Amend vd)
	{		
		// May be null, which is why both branch tests check op before calling getName.
		final AbstractOperation op = doc.getStartedOperation();
		// One instance serves both GUI_DOCUMENT_INIT here and, for "New", DATA_CHANGED on TYP, so
		// the visible forms are recomputed when the type changes.
		final R_ManageViewForms r_ManageViewForms = new R_ManageViewForms(doc, vd);
		doc.addRule(r_ManageViewForms, KernelEventConstants.GUI_DOCUMENT_INIT);
	
		// Only for "Assess": RES must be filled when its data is verified, and the payment warning
		// runs when the final action is requested.
		if(op != null && "Assess".equals(op.getName()))
		{
			doc.de("RES").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
			
			doc.addRule(new R_PaymentWarning(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		}	

		// One R_ViewDocument serves event numbers 1136, 1125 and 1145 here, and under "New" it is
		// bound again to 1125 and to 1131.
		final R_ViewDocument r_ViewDocument = new R_ViewDocument(doc);
		doc.addRule(r_ViewDocument, 1136);
		doc.addRule(r_ViewDocument, 1125);
		doc.addRule(r_ViewDocument, 1145);
		
		// Action to add containers
		// The container rules are bound for every operation, not only "New".
		doc.addRule(new R_AddCtn(vd), 1146);
		
		// Action to update the containers
		doc.addRule(new R_UpdateCtn(vd),1147);
		
		// Action to retrieve the containers
		doc.addRule(new R_RetrieveCtn(vd),1149);
		
		// Action to delete the containers
		doc.addRule(new R_DeleteCtn(vd),1148);
		
		// Everything below is registered only for documents started with the "New" operation.
		if(op != null && "New".equals(op.getName()))
		{
			doc.ds("TYP").addRule(r_ManageViewForms, KernelEventConstants.DATA_CHANGED);
			
			// Loaders hang on DATA_VERIFY of a REF field, so waybill or container data is fetched
			// when the user's reference is verified, not on every keystroke.
			doc.ds("TMP").ds("BOL").de("REF").addRule(new R_LoadWaybillData(doc, vd),
						KernelEventConstants.DATA_VERIFY);
			
			doc.ds("TMP").ds("CTN").de("REF").addRule(new R_LoadContainerData(doc, vd),
						KernelEventConstants.DATA_VERIFY);
			
			// A single manifest loader is bound to GEN/REG, IDE/CUO/COD and, further down,
			// CMP/COD; any of them being verified reloads the manifest data.
			final R_LoadManifestData r_LoadManifestData = new R_LoadManifestData(doc, vd);
			doc.ds("GEN").ds("REG").addRule(r_LoadManifestData,KernelEventConstants.DATA_VERIFY);
			doc.ds("IDE").ds("CUO").de("COD").addRule(r_LoadManifestData,KernelEventConstants.DATA_VERIFY);
			
			doc.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF").addRule(new R_LoadCtnWaybillData(doc, vd),
					KernelEventConstants.DATA_VERIFY);
			
			// Show the selected action
			final R_ShowSelectedAction r_ShowSelectedAction = new R_ShowSelectedAction(doc, vd);
			
			// The same R_ShowSelectedAction reacts to the ACT field of the BOL, CTN, GSG and VEH
			// tables and to the BOL line number VAL/SLN.
			doc.ds("TMP").ds("BOL").de("ACT").addRule(r_ShowSelectedAction,KernelEventConstants.DATA_VERIFY);
			doc.ds("TMP").ds("BOL").ds("VAL").de("SLN").addRule(r_ShowSelectedAction,KernelEventConstants.DATA_VERIFY);
		    
			doc.ds("TMP").ds("CTN").de("ACT").addRule(r_ShowSelectedAction,KernelEventConstants.DATA_VERIFY);
		    doc.ds("TMP").ds("GSG").de("ACT").addRule(r_ShowSelectedAction,KernelEventConstants.DATA_VERIFY);
		    
		   // Rules load the data for the amend vehicle
		    doc.ds("GEN").ds("VEH").de("VEH_REF").addRule(new R_LoadVehicleData(doc, vd),
		    		KernelEventConstants.DATA_VERIFY);
		    
		    // A separate R_LoadVehicleData instance from the one on VEH_REF, so each field's
		    // verify event goes to its own loader.
		    doc.ds("GEN").ds("VEH").de("BOL_REF").addRule(new R_LoadVehicleData(doc, vd),
		    		KernelEventConstants.DATA_VERIFY);
		    doc.ds("TMP").ds("VEH").de("ACT").addRule(r_ShowSelectedAction,KernelEventConstants.DATA_VERIFY); 
		    
			// r_ChkCmp runs on whole-document verify and on CMP/COD for DATA_VERIFY, DATA_CHANGED
			// and DOCUMENT_VERIFY, so the company code is checked both while editing and before
			// submission.
			final R_ChkCmp r_ChkCmp = new R_ChkCmp(doc, vd);
			doc.addRule(r_ChkCmp, KernelEventConstants.DOCUMENT_VERIFY);		
			doc.ds("CMP").de("COD").addRule(r_ChkCmp,KernelEventConstants.DATA_VERIFY);
			
			doc.ds("CMP").de("COD").addRule(r_ChkCmp,KernelEventConstants.DATA_CHANGED);
			
			doc.ds("CMP").de("COD").addRule(r_ChkCmp,KernelEventConstants.DOCUMENT_VERIFY);
			
			doc.ds("CMP").de("COD").addRule(r_LoadManifestData,KernelEventConstants.DATA_VERIFY);
			
			// view selected document from table
			doc.addRule(r_ViewDocument, 1125);
			doc.addRule(r_ViewDocument, 1131);
			
			// Action to add the bl
			String[] tbcols =		        {FinderInfo.ds("TMP").ds("BOL").de("INSTANCE_ID"),
											 FinderInfo.ds("TMP").ds("BOL").de("REF"),
											 FinderInfo.ds("TMP").ds("BOL").ds("VAL").de("SLN"),
											 FinderInfo.ds("TMP").ds("BOL").ds("VAL").de("OLD"),
											 FinderInfo.ds("TMP").ds("BOL").ds("VAL").de("NEW"),
											 FinderInfo.ds("TMP").ds("BOL").ds("VAL").de("ACT")};
			
			// tbcols holds full paths for display, while tbcolspath holds the same columns
			// relative to one table row. Both are kept index-aligned with key and editable: six
			// entries here, so index 4 is NEW in every array.
			String[] tbcolspath =		    {"INSTANCE_ID","REF",
											 "SLN",FinderInfo.ds("VAL").de("OLD"),FinderInfo.ds("VAL").de("NEW"),
											 "ACT"};
			
			// Key columns are INSTANCE_ID, REF, SLN and ACT; only NEW (index 4) is editable, so
			// the user can change the new value but not what identifies the row.
			final boolean[] key =			{true,true,true,false,false,true};
			final boolean[] editable =	    {false,false,false,false,true,false};
			
			
			// Manages the BOL action table. Event 1126 adds a row and 1127 deletes one, and the
			// rows are held under "BOL". "getActionTable" is passed as the last argument, as for
			// the CTN, GSG and VEH tables; DIS and ADD pass "getBolList".
			R_ManageTableActions r_ManageBolAction = new R_ManageTableActions(vd, 
						  												  1126, // add event
						  												  1127, // delete event
						  												  false,
						  												  "BOL",
						  												  tbcols, // columns to display
						  												  tbcolspath, // paths where content is located
						  												  key, // key column
						  												  editable,
						  												  null// side effect event name list
						  												  ,"getActionTable");

			// Every table manager in this method turns on both the add and the delete warning
			// messages.
			r_ManageBolAction.setShowWarningAddMessage(true);
			r_ManageBolAction.setShowWarningDeleteMessage(true);
			// The same manager handles both its add and delete events. R_AddAction is also bound
			// to the add event with the extra argument 99, as it is for the CTN, GSG, VEH and ADD
			// tables.
			doc.addRule(r_ManageBolAction, 1126);
			doc.addRule(r_ManageBolAction, 1127);
			doc.addRule(new R_AddAction(doc), 1126, 99);
		    // Each table gets newly built arrays, so reassigning tbcols and tbcolspath does not
		    // alter the arrays already handed to the earlier manager.
		    tbcols =		                new String[]{FinderInfo.ds("TMP").ds("CTN").de("INSTANCE_ID"),
											 FinderInfo.ds("TMP").ds("CTN").de("REF"),
											 FinderInfo.ds("TMP").ds("CTN").ds("VAL").de("OLD"),
											 FinderInfo.ds("TMP").ds("CTN").ds("VAL").de("NEW"),
											 FinderInfo.ds("TMP").ds("CTN").ds("VAL").de("ACT")};
			
			// Five columns. The inline key array marks INSTANCE_ID, REF and ACT, and the editable
			// array marks only NEW (index 3).
			tbcolspath =		            new String[]{"INSTANCE_ID","REF",
											 FinderInfo.ds("VAL").de("OLD"),FinderInfo.ds("VAL").de("NEW"),
											 "ACT"};
			

			final R_ManageTableActions r_ManageCtnAction = new R_ManageTableActions(vd, 
						  												  1128, // add event
						  												  1129,  // delete event
						  												  false,
						  												  "CTN",
						  												  tbcols, // columns to display
						  												  tbcolspath, // paths where content is located
						  												  new boolean[]{true,true,false,false,true},
						  												  new boolean[]{false,false,false,true,false},
						  												  null // side effect event name list
						  												  ,"getActionTable");

		    r_ManageCtnAction.setShowWarningAddMessage(true);
		    r_ManageCtnAction.setShowWarningDeleteMessage(true);
			doc.addRule(r_ManageCtnAction,  1128);
			doc.addRule(r_ManageCtnAction,  1129);
			doc.addRule(new R_AddAction(doc), 1128, 99);
		    
		    // Actions on the manifest
			tbcols =		                new String[]{FinderInfo.ds("TMP").ds("GSG").ds("VAL").de("OLD"),
											 FinderInfo.ds("TMP").ds("GSG").ds("VAL").de("NEW"),
											 FinderInfo.ds("TMP").ds("GSG").ds("VAL").de("ACT")};
			
			// The GSG table has only OLD, NEW and ACT. ACT is its only key column and NEW its only
			// editable one; its add event is 1132 and its delete event 1135.
			tbcolspath =		            new String[]{FinderInfo.ds("VAL").de("OLD"),
											 FinderInfo.ds("VAL").de("NEW"),
											 "ACT"};
		    
			final R_ManageTableActions r_ManageManifestAction = new R_ManageTableActions(vd, 
						  												  1132, // add event
						  												  1135,  // delete event
						  												  false,
						  												  "GSG",
						  												  tbcols, // columns to display
						  												  tbcolspath, // paths where content is located
						  												  new boolean[]{false,false,true},
						  												  new boolean[]{false,true,false},
						  												  null // side effect event name list
						  												  ,"getActionTable");

		    r_ManageManifestAction.setShowWarningAddMessage(true);
		    r_ManageManifestAction.setShowWarningDeleteMessage(true);
			doc.addRule(r_ManageManifestAction,  1132);
			doc.addRule(r_ManageManifestAction,  1135);
			doc.addRule(new R_AddAction(doc), 1132, 99);
		    
			// Action to add the discharged bl's
			tbcols =		                new String[]{FinderInfo.ds("TMP").ds("DIS").de("REF"),
											 FinderInfo.ds("TMP").ds("DIS").de("DSC")};
			
			// The DIS table is the one manager here whose key column REF is also editable; DSC is
			// neither key nor editable.
			tbcolspath =		            new String[]{"REF",
											 "DSC"};
			
			final R_ManageTableActions r_ManageDis = new R_ManageTableActions(vd, 
						  												  1133, // add event
						  												  1134,  // delete event
						  												  false,
						  												  "DIS",
						  												  tbcols, // columns to display
						  												  tbcolspath, // paths where content is located
						  												  new boolean[]{true,false},
						  												  new boolean[]{true,false},
						  												  null // side effect event name list
						  												  ,"getBolList");

			r_ManageDis.setShowWarningAddMessage(true);
			r_ManageDis.setShowWarningDeleteMessage(true);
			doc.addRule(r_ManageDis, 1133);
			doc.addRule(r_ManageDis, 1134);
			// DIS gets R_AddDischarge on its add event where the other tables get R_AddAction,
			// bound with the same extra argument 99.
			doc.addRule(new R_AddDischarge(doc), 1133, 99);
			
				// Action to add the vehicle
			tbcols =	new String[]{FinderInfo.ds("TMP").ds("VEH").de("INSTANCE_ID"), 
						FinderInfo.ds("GEN").ds("VEH").de("BOL_REF"), 
						FinderInfo.ds("GEN").ds("VEH").de("VEH_REF"), 
						FinderInfo.ds("TMP").ds("VEH").ds("VAL").de("OLD"), 
						FinderInfo.ds("TMP").ds("VEH").ds("VAL").de("NEW"), 
						FinderInfo.ds("TMP").ds("VEH").ds("VAL").de("ACT")};
			// Display paths take BOL_REF and VEH_REF from GEN/VEH, while the matching row paths
			// are REF and CHA. INSTANCE_ID and ACT are the keys and only NEW is editable; add is
			// 1140 and delete 1137.
			tbcolspath =	new String[]{"INSTANCE_ID","REF","CHA",
							 FinderInfo.ds("VAL").de("OLD"),FinderInfo.ds("VAL").de("NEW"), "ACT"};

			final R_ManageTableActions r_ManageVehicle = new R_ManageTableActions(vd,
							1140, // add event
							1137,  // delete event
							false,
							"VEH",
							tbcols, // columns to display
							tbcolspath, // paths where content is located
							new boolean[]{true,false,false,false,false,true},
							new boolean[]{false,false,false,false,true,false},
							null // side effect event name list
						  	,"getActionTable");
			
			r_ManageVehicle.setShowWarningAddMessage(true);
			r_ManageVehicle.setShowWarningDeleteMessage(true);
			doc.addRule(r_ManageVehicle, 1140);
			doc.addRule(r_ManageVehicle, 1137);
			doc.addRule(new R_AddAction(doc), 1140, 99);
			
			// Action to add bl references
			tbcols =		                new String[]{FinderInfo.ds("TMP").ds("ADD").de("COD"),
											 FinderInfo.ds("TMP").ds("ADD").de("NAM"),
											 FinderInfo.ds("TMP").ds("ADD").de("VOY"),
											 FinderInfo.ds("TMP").ds("ADD").de("DAT"),
											 FinderInfo.ds("TMP").ds("ADD").de("REF")};
			
			// In the ADD table REF is the only key column and no column is editable, so rows can
			// be added or removed but not changed in the table.
			tbcolspath =		            new String[]{"COD",
											 "NAM",
											 "VOY",
											 "DAT",
											 "REF"};
			
			final R_ManageTableActions r_ManageAdd = new R_ManageTableActions(vd, 
							  												  1141, // add event
							  												  1142,  // delete event
							  												  false,
							  												  "ADD",
							  												  tbcols, // columns to display
							  												  tbcolspath, // paths where content is located
							  												  new boolean[]{false,false,false,false,true},
							  												  new boolean[]{false,false,false,false,false},
							  												  null // side effect event name list
							  												  ,"getBolList");

			r_ManageAdd.setShowWarningAddMessage(true);
			r_ManageAdd.setShowWarningDeleteMessage(true);
			doc.addRule(r_ManageAdd, 1141);
			doc.addRule(r_ManageAdd, 1142);
			doc.addRule(new R_AddAction(doc), 1141, 99);

			// A single R_AddBLToRegistered answers event number 1143 and whole-document
			// verification.
			final R_AddBLToRegistered r_addbltoregistered = new R_AddBLToRegistered(doc);
			doc.addRule(r_addbltoregistered, 1143);
			doc.addRule(r_addbltoregistered, KernelEventConstants.DOCUMENT_VERIFY);
		} 
	}
}
