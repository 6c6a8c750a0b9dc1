/*
 * Registers the rules that drive the bill-of-lading client document, binding each rule object to a
 * kernel event on the document as a whole or on one field path. The first initRules overload adds
 * rules that need only the D_Bol document: confirmations, init, document checks and printing. The
 * second also takes the VD_Bol view and adds field checks, container listing and editing, import
 * and export, split handling, the freight, HS6, vehicle and DGL table managers, and combo syncing.
 * Some registrations depend on global configuration properties or on the name of the started
 * operation, read when the method runs. The class keeps no state of its own, so every effect lands
 * on the doc passed in.
 */
package un.asyman.Bol.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.AbstractOperation;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;
import so.kernel.core.rules.KR_PrintDocument;

import un.adtcommons.client.rules.R_ManageTableActions;
import un.asyman.Bol.D_Bol;
import un.asyman.Bol.R_CtnComboBox;
import un.asyman.Bol.X_Bol;
import un.asyman.Bol.X_Split;
import un.asyman.Bol.client.rules.R_AddBLToRegManifestChecks;
import un.asyman.Gen.client.rules.R_AgentReleaseOpConfirmation;
import un.asyman.Bol.client.rules.R_BlockUnblock;
import un.asyman.Bol.client.rules.R_CancelDischrgeConf;
import un.asyman.Bol.client.rules.R_ChkBPIRequirements;
import un.asyman.Bol.client.rules.R_ChkBolLinNbrUnique;
import un.asyman.Bol.client.rules.R_ChkBolRefUnique;
import un.asyman.Bol.client.rules.R_ChkCmp;
import un.asyman.Bol.client.rules.R_ChkCtn;
import un.asyman.Bol.client.rules.R_ChkCtnNbr;
import un.asyman.Bol.client.rules.R_ChkCtnPackages;
import un.asyman.Bol.client.rules.R_ChkManExist;
import un.asyman.Bol.client.rules.R_ChkModificationPolicies;
import un.asyman.Bol.client.rules.R_ChkMstConCod;
import un.asyman.Bol.client.rules.R_ChkMstContainerRequired;
import un.asyman.Bol.client.rules.R_ChkPrvDocExist;
import un.asyman.Bol.client.rules.R_ClearCtnTmp;
import un.asyman.Bol.client.rules.R_CtnCuo;
import un.asyman.Bol.client.rules.R_Ctn_Del;
import un.asyman.Bol.client.rules.R_Ctn_New;
import un.asyman.Bol.client.rules.R_Ctn_Retrieve;
import un.asyman.Bol.client.rules.R_Ctn_Update;
import un.asyman.Bol.client.rules.R_Del_Bad_Ctn;
import un.asyman.Bol.client.rules.R_DeleteConfirmation;
import un.asyman.Bol.client.rules.R_DirectOperationDone;
import un.asyman.Bol.client.rules.R_EndOfTransaction;
import un.asyman.Bol.client.rules.R_Final_Action;
import un.asyman.Bol.client.rules.R_FindCtnList;
import un.asyman.Bol.client.rules.R_GetTariff;
import un.asyman.Bol.client.rules.R_HideShow_Ctn;
import un.asyman.Bol.client.rules.R_Init_Document_Client;
import un.asyman.Bol.client.rules.R_IsManValidate;
import un.asyman.Bol.client.rules.R_ListContainers;
import un.asyman.Bol.client.rules.R_ListContainersData;
import un.asyman.Bol.client.rules.R_Load_HisWriteOff;
import un.asyman.Bol.client.rules.R_Load_PrvDoc;
import un.asyman.Bol.client.rules.R_ManageCtnEvent;
import un.asyman.Bol.client.rules.R_ManageLineNumber;
import un.asyman.Bol.client.rules.R_ManageSADExForm;
import un.asyman.Bol.client.rules.R_ManageSplitVisualEvent;
import un.asyman.Bol.client.rules.R_PrintBol;
import un.asyman.Bol.client.rules.R_ReleaseAct;
import un.asyman.Bol.client.rules.R_Sad_Del;
import un.asyman.Bol.client.rules.R_Sad_New;
import un.asyman.Bol.client.rules.R_SelectSplitForm;
import un.asyman.Bol.client.rules.R_SetVehicleCondition;
import un.asyman.Bol.client.rules.R_Split_Confirmation;
import un.asyman.Bol.client.rules.R_Split_Manager;
import un.asyman.Bol.client.rules.R_TestContainers;
import un.asyman.Bol.client.rules.R_VerifyCtnFields;
import un.asyman.Bol.client.rules.R_ViewPrvDoc;
import un.asyman.Bol.client.rules.R_ViewPrvDocT1;
import un.asyman.Bol.client.rules.VR_Done;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.SetComboValue;

/**
 * Holds no fields, so both initRules overloads work only through their arguments.
 */
public class DC_Bol extends ClientDocument implements Zoomable {
    public DC_Bol() {
    }

    /**
     * Registers the rules that need only the document. Six rules here listen for
     * FINAL_ACTION_REQUESTED, and each is its own instance.
     */
    void initRules(D_Bol doc) {
        doc.addRule(new R_AgentReleaseOpConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_Split_Confirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_CancelDischrgeConf(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_Init_Document_Client(doc), KernelEventConstants.DOCUMENT_INIT);
        doc.addRule(new R_DirectOperationDone(), KernelEventConstants.OPERATION_DONE);

        doc.addRule(new R_BlockUnblock(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_IsManValidate(doc), KernelEventConstants.DOCUMENT_VERIFY);
        doc.addRule(new R_ChkMstConCod(doc), KernelEventConstants.DOCUMENT_VERIFY);
        // TMP.IDT also gets R_VerifyCtnFields and R_ChkCtn in the other overload, so this field is
        // checked by several independent rules.
        doc.ds("TMP").de("IDT").addRule(new R_TestContainers(), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").ds("CUO").de("COD").addRule(new R_CtnCuo(), KernelEventConstants.DATA_CHANGED);

        doc.addRule(new R_ChkModificationPolicies(doc), KernelEventConstants.DOCUMENT_VERIFY);
        doc.addRule(new R_AddBLToRegManifestChecks(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);

        // "Y".equals also handles an unset property: a null value counts as not "Y", so manual
        // line-number handling is on by default and is skipped only when auto numbering is set to
        // exactly "Y".
        if (!"Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.autoLineNumbering"))) {
            doc.ds("BOL").de("PRV").addRule(new R_ManageLineNumber(doc), KernelEventConstants.DATA_CHANGED);
        }

        doc.addRule(new R_ChkCtnPackages(doc), KernelEventConstants.DOCUMENT_VERIFY);
        doc.addRule(new R_ChkCtnNbr(doc), KernelEventConstants.DOCUMENT_VERIFY);

        // Printing is bound to event id 6028, built as a new KernelEvent rather than taken from
        // KernelEventConstants.
        doc.addRule(new R_PrintBol(doc), new KernelEvent(6028));
    }

    /**
     * Registers the rules that need the view object vd as well as the document.
     */
    void initRules(D_Bol doc, VD_Bol vd) {
        doc.addRule(new R_ChkBPIRequirements(doc), KernelEventConstants.DOCUMENT_VERIFY);
        // R_ChkBPIRequirements runs both as a whole-document check and on the CUO code field, each
        // time as a separate instance.
        doc.ds("IDE").ds("CUO").de("COD").addRule(new R_ChkBPIRequirements(doc), KernelEventConstants.DATA_VERIFY);
        doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
        // The reference uniqueness check is attached to each of IDE.DAT, IDE.VOY, IDE.REF and
        // IDE.CUO.COD, so editing any one of these fields re-runs it.
        doc.ds("IDE").de("DAT").addRule(new R_ChkBolRefUnique(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").de("VOY").addRule(new R_ChkBolRefUnique(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").de("REF").addRule(new R_ChkBolRefUnique(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").ds("CUO").de("COD").addRule(new R_ChkBolRefUnique(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").de("DAT").addRule(new R_ChkPrvDocExist(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").de("VOY").addRule(new R_ChkPrvDocExist(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("BOL").de("PRV").addRule(new R_ChkPrvDocExist(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").ds("CUO").de("COD").addRule(new R_ChkPrvDocExist(doc), KernelEventConstants.DATA_VERIFY);
        // Uses the same property test as the first overload, so the line-number uniqueness checks
        // exist only when R_ManageLineNumber is registered too.
        if (!"Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.autoLineNumbering"))) {
            doc.ds("BOL").de("LIN").addRule(new R_ChkBolLinNbrUnique(), KernelEventConstants.DATA_VERIFY);
            doc.ds("IDE").de("DAT").addRule(new R_ChkBolLinNbrUnique(), KernelEventConstants.DATA_VERIFY);
            doc.ds("IDE").de("VOY").addRule(new R_ChkBolLinNbrUnique(), KernelEventConstants.DATA_VERIFY);
            doc.ds("IDE").ds("CUO").de("COD").addRule(new R_ChkBolLinNbrUnique(), KernelEventConstants.DATA_VERIFY);
        }
        doc.ds("IDE").de("DAT").addRule(new R_ChkManExist(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").de("VOY").addRule(new R_ChkManExist(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("BOL").de("PRV").addRule(new R_ChkManExist(doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").ds("CUO").de("COD").addRule(new R_ChkManExist(doc), KernelEventConstants.DATA_VERIFY);
        // One R_ChkCmp instance is shared by the EXP, CON and NOT code fields, and by the two
        // extra fields below when the operation qualifies.
        Rule r_ChkCmp = new R_ChkCmp(doc);
        doc.ds("BOL").ds("EXP").de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
        doc.ds("BOL").ds("CON").de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
        doc.ds("BOL").ds("NOT").de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

        //for these operations the consignee and shipper codes are also verified
        AbstractOperation startedOperation = doc.getStartedOperation();
        // The null test protects getName(). With no started operation, or with any name outside
        // these five exact strings, ATH.CON.COD and GEN.SHI.COD get no R_ChkCmp check.
        if(startedOperation!=null && ("New".equals(startedOperation.getName())
                || "Modification".equals(startedOperation.getName())
                || "Authorize".equals(startedOperation.getName())
                || "Add BL to reg. manifest".equals(startedOperation.getName())
                || "Add BL to Validated Degroupage".equals(startedOperation.getName())) ){
            doc.ds("ATH").ds("CON").de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
            doc.ds("GEN").ds("SHI").de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
        }

        // One shared R_VerifyCtnFields instance verifies all twelve TMP container fields listed
        // below, including the nested GDS.DSC and TEMP.MIN/MAX paths.
        Rule r_VerifyCtnFields = new R_VerifyCtnFields(doc, vd);
        doc.ds("TMP").de("IDT").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("NBR").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("TYP").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("FUL").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("SEA").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("PTY").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("GWG").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("GDS").de("DSC").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("VOL").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").de("CTND").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("TEMP").de("MIN").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("TEMP").de("MAX").addRule(r_VerifyCtnFields, KernelEventConstants.DATA_VERIFY);

        // R_ChkCtn reacts to a change of TMP.IDT, while the rules above react to its verification.
        doc.ds("TMP").de("IDT").addRule(new R_ChkCtn(doc), KernelEventConstants.DATA_CHANGED);
        // Registered on the raw event id 6026 through the int overload of addRule.
        doc.addRule(new R_ListContainersData(doc, vd), 6026);
        // Each trigger field gets its own R_ListContainers instance. The four fields are the same
        // ones that drive the reference and manifest checks.
        doc.ds("BOL").de("PRV").addRule(new R_ListContainers(doc, vd), KernelEventConstants.DATA_CHANGED);
        doc.ds("IDE").de("VOY").addRule(new R_ListContainers(doc, vd), KernelEventConstants.DATA_CHANGED);
        doc.ds("IDE").de("DAT").addRule(new R_ListContainers(doc, vd), KernelEventConstants.DATA_CHANGED);
        doc.ds("IDE").ds("CUO").de("COD").addRule(new R_ListContainers(doc, vd), KernelEventConstants.DATA_CHANGED);

        doc.addRule(new R_ChkMstContainerRequired(doc, vd), KernelEventConstants.DOCUMENT_VERIFY);

        // The id given to each import or export rule matches the id it is registered on. If one is
        // changed without the other, the handler and its event no longer agree. Event 4035 uses
        // the constructor with the extra true flag.
        doc.addRule(new KR_Import(doc, 4024, X_Bol.getDocumentToXMLSpec()), 4024);
        doc.addRule(new KR_Export(doc, 4034, X_Bol.getDocumentToXMLSpec()), 4034);
        doc.addRule(new KR_Export(doc, 4035, true, X_Bol.getDocumentToXMLSpec()), 4035);
        // Split import on 1230 exists only when the operation class name is exactly "Split BL",
        // and it uses the X_Split spec rather than X_Bol.
        if ("Split BL".equals(doc.getOperationClassName())) {
            doc.addRule(new KR_Import(doc, 1230, X_Split.getDocumentToXMLSpec()), 1230);
        }

        doc.addRule(new R_Final_Action(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
        // Prints P_CUS when event 2525 fires. The 1 is passed to KR_PrintDocument as given.
        doc.addRule(new KR_PrintDocument(new P_CUS(), 1), new KernelEvent(2525));
        doc.addRule(new R_ReleaseAct(doc), new KernelEvent(2542));
        // Runs R_ClearCtnTmp at DOCUMENT_FINAL_VERIFICATION, which is separate from the
        // DOCUMENT_VERIFY checks above.
        doc.addRule(new R_ClearCtnTmp(vd), KernelEventConstants.DOCUMENT_FINAL_VERIFICATION);

        // Container actions use consecutive ids: 2624 new, 2625 delete, 2626 retrieve, 2627
        // update.
        doc.addRule(new R_Ctn_New(vd), 2624);
        doc.addRule(new R_Ctn_Del(vd), 2625);

        // A single split manager instance handles both 2629 and 2630.
        R_Split_Manager splitMgr = new R_Split_Manager(vd);
        doc.addRule(splitMgr, 2629);
        doc.addRule(splitMgr, 2630);

        // GUI_FORM_GAIN_FOCUS gets three rules in this method: this one, R_FindCtnList and
        // R_ManageCtnEvent.
        doc.addRule(new R_ManageSplitVisualEvent(vd), KernelEventConstants.GUI_FORM_GAIN_FOCUS);

        doc.addRule(new R_Ctn_Retrieve(vd), 2626);
        doc.addRule(new R_Ctn_Update(vd), 2627);
        doc.addRule(new R_FindCtnList(vd), KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        doc.addRule(new R_SelectSplitForm(vd), KernelEventConstants.GUI_DOCUMENT_INIT);

        // The same instance also reacts when the top-level FLG field changes.
        RuleInterface manage_ctn_event = new R_ManageCtnEvent(vd);
        doc.addRule(manage_ctn_event, KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        doc.de("FLG").addRule(manage_ctn_event, KernelEventConstants.DATA_CHANGED);

        // R_Sad_New is created without the view, unlike R_Sad_Del on 2628.
        doc.addRule(new R_Sad_New(), 3529);
        doc.addRule(new R_Sad_Del(vd), 2628);

        doc.ds("BOL").de("NAT").addRule(new R_ManageSADExForm(vd), KernelEventConstants.DATA_CHANGED);

        // One shared instance watches VOY, DAT and CUO.COD. Unlike the container listing, it does
        // not watch BOL.PRV.
        R_Del_Bad_Ctn r_del_bad_ctn = new R_Del_Bad_Ctn();
        doc.ds("IDE").de("VOY").addRule(r_del_bad_ctn, KernelEventConstants.DATA_CHANGED);
        doc.ds("IDE").de("DAT").addRule(r_del_bad_ctn, KernelEventConstants.DATA_CHANGED);
        doc.ds("IDE").ds("CUO").de("COD").addRule(r_del_bad_ctn, KernelEventConstants.DATA_CHANGED);

        // Event 261 fires both loaders. Each loader can also be triggered on its own, through 2527
        // or 2528.
        RuleInterface hisWriteOffLoader = new R_Load_HisWriteOff();
        doc.addRule(hisWriteOffLoader, 261);
        doc.addRule(hisWriteOffLoader, 2527);

        RuleInterface prvDocLoader = new R_Load_PrvDoc();
        doc.addRule(prvDocLoader, 261);
        doc.addRule(prvDocLoader, 2528);

        // The two previous-document viewers sit on separate events, 1136 and 1134, with the rule
        // at 218 between them.
        doc.addRule(new R_ViewPrvDocT1(vd, doc), 1136);
        doc.ds("BOL").ds("TYP").de("COD").addRule(new R_HideShow_Ctn(vd), KernelEventConstants.DATA_CHANGED);
        doc.addRule( new R_ViewPrvDoc(vd, doc), 1134);

        // fieldFrom[i] is "TMP.FRG." + fieldTo[i]; for example, "PMS.COD" becomes
        // "TMP.FRG.PMS.COD". The keys and delete arrays are read by the same index, so all four
        // arrays must keep the same length and order.
        String[] fieldTo = {"COD", "MOT", "DSC", "PMS.COD", "VAL", "CUR"};
        String[] fieldFrom = new String[fieldTo.length];
        for (int i = 0; i < fieldTo.length; i++) {
            fieldFrom[i] = "TMP.FRG."+fieldTo[i];
        }
        // Only COD, at index 0, is marked as key. Every column is flagged true in delete.
        boolean[] keys = {true, false, false, false, false, false};
        boolean[] delete = {true, true, true, true, true, true};
        R_ManageTableActions tableRule = new R_ManageTableActions(vd, 2014, 2015, false, "FRG", fieldFrom, fieldTo, keys, delete, null,"getFreightTable");
        tableRule.setShowWarningDeleteMessage(true);
        // The freight table rule is registered on both of its constructor events, 2014 and 2015,
        // with the extra argument 1.
        doc.addRule(tableRule,  2014,1);
        doc.addRule(tableRule, 2015,1);
        // The locals are reused for the HS6 table. New arrays are created rather than edited in
        // place, so the freight rule keeps its own arrays.
        fieldTo = new String[]{"COD", "DSC", "PCK.COD", "PCK.NBR", "CTN"};
        fieldFrom = new String[fieldTo.length];
        for (int i = 0; i < fieldTo.length; i++) {
            fieldFrom[i] = "TMP.HS6."+fieldTo[i];
        }
        // Five entries to match fieldTo, again with only COD as key.
        keys = new boolean[]{true, false, false, false, false};
        delete = new boolean[]{true, true, true, true, true};
        tableRule = new R_ManageTableActions(vd, 2017, 2018, false, "HS6", fieldFrom, fieldTo, keys, delete, null,"getHSTable");
        tableRule.setShowWarningDeleteMessage(true);
        tableRule.setShowWarningAddMessage(true);
        doc.addRule(tableRule,  2017,1);
        doc.addRule(tableRule, 2018,1);
        // R_GetTariff.sharedInstance() is used here instead of a new rule instance.
        doc.ds("TMP").ds("HS6").de("COD").addRule(R_GetTariff.sharedInstance(), KernelEventConstants.DATA_VERIFY);

        // One R_SetVehicleCondition instance reacts to changes of both TEM.VEH.USE and
        // TEM.VEH.NEW.
        R_SetVehicleCondition rsetCondition = new R_SetVehicleCondition(doc);
        doc.ds("TEM").ds("VEH").de("USE").addRule(rsetCondition, KernelEventConstants.DATA_CHANGED);
        doc.ds("TEM").ds("VEH").de("NEW").addRule(rsetCondition, KernelEventConstants.DATA_CHANGED);

        // These source paths are written out instead of built in a loop. Each one is "TEM.VEH."
        // plus the fieldTo entry at the same index, so the two arrays must stay aligned.
        String[] vehFieldFrom = {"TEM.VEH.CHA", "TEM.VEH.ENG.NBR",
                "TEM.VEH.ENG.CAP", "TEM.VEH.ODO",
                "TEM.VEH.BRD.COD", "TEM.VEH.BRD.NAM",
                "TEM.VEH.YER", "TEM.VEH.COL",
                "TEM.VEH.CON"};

        String[] vehFieldTo = {"CHA", "ENG.NBR", "ENG.CAP", "ODO", "BRD.COD",
                "BRD.NAM", "YER", "COL", "CON"};

        // Nine flags, one per vehicle column. Only CHA is a key.
        boolean[] vehKeys = {true, false, false, false, false, false, false, false, false};
        // This constructor call takes no delete array, and the table's extra events are set
        // through the setters below.
        R_ManageTableActions vehRule = new R_ManageTableActions(vd, 12029, 12031, false, "VEH",
                vehFieldFrom, vehFieldTo, vehKeys, null, "getVehicleTable");
        vehRule.setShowWarningDeleteMessage(true);
        vehRule.setShowWarningAddMessage(true);
        vehRule.setUpdateEventId(12030);
        vehRule.setAfterUpdateMethod("setVisibleAfterUpdateButtons");
        vehRule.setLoadEventId(12032);
        // operationName is null when no operation has started. Only "View" selects the row-click
        // visibility method; any other name, or null, selects the load-buttons method.
        String operationName = doc.getStartedOperation() != null? doc.getStartedOperation().getName():null;
        if ("View".equals(operationName)){
            vehRule.setAfterLoadMethod("setVisibleAfterTblRowClick");
        }else{
            vehRule.setAfterLoadMethod("setVisibleAfterLoadButtons");
        }
        vehRule.setCancelUpdateEventId(12033);
        // All five vehicle ids are registered: 12029 and 12031 from the constructor, 12032 load,
        // 12030 update and 12033 cancel. Unlike the other tables, they get no extra argument.
        doc.addRule(vehRule,  12029);
        doc.addRule(vehRule, 12031);
        doc.addRule(vehRule, 12032);
        doc.addRule(vehRule, 12030);
        doc.addRule(vehRule, 12033);



        String[] dglFieldFrom = {"TMP.DGL.CTN", "TMP.DGL.COD",
                "TMP.DGL.NAM"};

        String[] dglFieldTo = {"CTN", "COD", "NAM"};

        // No DGL column is marked as key.
        boolean[] dglKeys = {false, false, false};
        R_ManageTableActions dglRule = new R_ManageTableActions(vd, 6031, 6033, false, "DGL",
                dglFieldFrom, dglFieldTo, dglKeys, null, "getDGLTable");
        dglRule.setShowWarningDeleteMessage(true);
        dglRule.setShowWarningAddMessage(true);
        dglRule.setAfterUpdateMethod("setVisibleAfterUpdateButtons");
        // The load event is 6031, the same id as the rule's first constructor event.
        dglRule.setLoadEventId(6031);
        dglRule.setAfterLoadMethod("resetCtnComboField");
        doc.addRule(dglRule,  6031,1);
        // Event 6033 fires both dglRule and R_CtnComboBox.
        doc.addRule(dglRule, 6033,1);

        doc.addRule(new R_CtnComboBox(doc), 6033);

        // Both branches sync BOL.FRG.IND.COD through the combo from getPCIndicatorCombo(). When
        // the freight code property is exactly "Y", the sync runs on verification of
        // TMP.FRG.PMS.COD; otherwise, including when the property is unset, it runs on
        // verification of BOL.FRG.IND.COD itself.
        if("Y".equals(GlobalConfigUtilities.getProperty("Client.un.asyman.Bol.freightCode.enable"))){
            doc.ds("TMP").ds("FRG").ds("PMS").de("COD").addRule(
                    new SetComboValue(doc,doc.getPCIndicatorCombo(),doc.ds("BOL").ds("FRG").ds("IND").de("COD")), KernelEventConstants.DATA_VERIFY);
        } else{
            doc.ds("BOL").ds("FRG").ds("IND").de("COD").addRule(
                    new SetComboValue(doc,doc.getPCIndicatorCombo(),doc.ds("BOL").ds("FRG").ds("IND").de("COD")),KernelEventConstants.DATA_VERIFY);
        }
    }
}
