/*
 * Opens a related document in View mode, with the target chosen by the event ID. IDs 1125 and 1145
 * open the waybill (B_Bol) by instance id. When the started operation equals "Assess", that id is
 * first looked up through middle event 1144 from reference, voyage, date and customs-office code.
 * ID 1131 opens the D_Gen document stored in TMP.GSG, and 1141 opens a waybill whose id is the
 * event source. Each branch fires a StartOperationEvent carrying a "keys" data set with
 * INSTANCE_ID.
 */
package un.asyman.amend.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.asyman.Gen.D_Gen;
import un.asyman.amend.D_Amend;

public class R_ViewDocument extends Rule {

  private D_Amend doc;

  public R_ViewDocument(D_Amend doc) {
    this.doc = doc;
  }

  protected void apply(KernelEvent e) {
    if (e.getID()==1125) {
      // Defaults to 0 when empty; 0 is later treated as no waybill loaded.
      int instanceId = doc.ds("TMP").ds("BOL").de("INSTANCE_ID").getInt(0);
      AbstractOperation startedOperation = doc.getStartedOperation();
      if ((startedOperation!=null)&&(startedOperation.equals("Assess"))) {
        DataSet cur = e.getCurrentDataSet();
        // Builds the lookup set with IDE.REF, IDE.VOY, IDE.DAT and IDE.CUO.COD, the layout sent to
        // middle event 1144.
        DataSet source = new DataSet();
        DataSet ide = source.seg("IDE");
        ide.add("REF");
        ide.add("VOY");
        ide.add("DAT");
        DataSet cuo = ide.seg("CUO");
        cuo.add("COD");

        // When the stored waybill reference is null or empty, all four values come from the
        // event's current data set under "normal". Otherwise REF comes from TMP.BOL, VOY and DAT
        // from GEN.IDE, and COD from IDE.CUO.
        if ((doc.ds("TMP").ds("BOL").de("REF").getContent()==null) || (doc.ds("TMP").ds("BOL").de("REF").getString("").equals(""))) {
          source.ds("IDE").de("REF").tryToSetContent(cur.ds("normal").de("REF").getContent());
          source.ds("IDE").de("VOY").tryToSetContent(cur.ds("normal").de("VOY").getContent());
          source.ds("IDE").de("DAT").tryToSetContent(cur.ds("normal").de("DAT").getContent());
          source.ds("IDE").ds("CUO").de("COD").tryToSetContent(cur.ds("normal").de("COD").getContent());
        }
        else {
          source.ds("IDE").de("REF").tryToSetContent(doc.ds("TMP").ds("BOL").de("REF").getContent());
          source.ds("IDE").de("VOY").tryToSetContent(doc.ds("GEN").ds("IDE").de("VOY").getContent());
          source.ds("IDE").de("DAT").tryToSetContent(doc.ds("GEN").ds("IDE").de("DAT").getContent());
          source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
        }

        TransactionEvent te = doc.applyMiddleEvent(1144, source);
        DataSet dest = te.getResult();
        // A null result ends the rule without any dialog.
        if (dest==null)
          return;
        // The looked-up id replaces the stored one, and a 0 here still leads to the dialog below.
        instanceId = dest.de("INSTANCE_ID").getInt();
      }

      // Outside Assess, this tests the id stored in TMP.BOL directly.
      if (instanceId==0) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please, load waybill information first"), lng("Missing waybill information"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      DataSet keys = new DataSet("keys");
      keys.add("INSTANCE_ID").tryToSetContent(instanceId);
      doc.fire(new StartOperationEvent("un.asyman B_Bol", doc, "View", keys));
    }
    else if (e.getID()==1131) {
      int instanceId = doc.ds("TMP").ds("GSG").de("INSTANCE_ID").getInt(0);
      // Only a positive id opens anything; unlike the waybill branches, no dialog is shown
      // otherwise.
      if (instanceId>0) {
        DataSet keys = new DataSet("keys");
        keys.add("INSTANCE_ID").tryToSetContent(instanceId);
        doc.fire(new StartOperationEvent(doc, D_Gen.class.getName(), "View", keys));
      }
    }
    else if (e.getID()==1141) {
      // The event source itself is used as the id, with no type check; any non-null source is
      // stored as INSTANCE_ID.
      Object instanceId = e.getSource();
      if (instanceId != null) {
        DataSet keys = new DataSet("keys");
        keys.add("INSTANCE_ID").tryToSetContent(instanceId);
        doc.fire(new StartOperationEvent("un.asyman B_Bol", doc, "View", keys));
      }
    }
    else if (e.getID()==1145) {
      // Same flow as the first branch, but the waybill is read from TMP.ADD_CTN.BOL and its id from
      // TMP_CTN.BOL, where R_LoadCtnWaybillData keeps it. The lookup still uses middle event 1144.
      int instanceId = doc.ds("TMP_CTN").ds("BOL").de("INSTANCE_ID").getInt(0);
      AbstractOperation startedOperation = doc.getStartedOperation();
      if ((startedOperation!=null)&&(startedOperation.equals("Assess"))) {
        DataSet cur = e.getCurrentDataSet();
        DataSet source = new DataSet();
        DataSet ide = source.seg("IDE");
        ide.add("REF");
        ide.add("VOY");
        ide.add("DAT");
        DataSet cuo = ide.seg("CUO");
        cuo.add("COD");

        if ((doc.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF").getContent()==null) || (doc.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF").getString("").equals(""))) {
          source.ds("IDE").de("REF").tryToSetContent(cur.ds("normal").de("REF").getContent());
          source.ds("IDE").de("VOY").tryToSetContent(cur.ds("normal").de("VOY").getContent());
          source.ds("IDE").de("DAT").tryToSetContent(cur.ds("normal").de("DAT").getContent());
          source.ds("IDE").ds("CUO").de("COD").tryToSetContent(cur.ds("normal").de("COD").getContent());
        }
        else {
          source.ds("IDE").de("REF").tryToSetContent(doc.ds("TMP").ds("ADD_CTN").ds("BOL").de("REF").getContent());
          source.ds("IDE").de("VOY").tryToSetContent(doc.ds("GEN").ds("IDE").de("VOY").getContent());
          source.ds("IDE").de("DAT").tryToSetContent(doc.ds("GEN").ds("IDE").de("DAT").getContent());
          source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
        }

        TransactionEvent te = doc.applyMiddleEvent(1144, source);
        DataSet dest = te.getResult();
        if (dest==null)
          return;
        instanceId = dest.de("INSTANCE_ID").getInt();
      }

      // Same guard as the first branch: a 0 id shows the missing-waybill dialog and stops.
      if (instanceId==0) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please, load waybill information first"), lng("Missing waybill information"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      DataSet keys = new DataSet("keys");
      keys.add("INSTANCE_ID").tryToSetContent(instanceId);
      doc.fire(new StartOperationEvent("un.asyman B_Bol", doc, "View", keys));
    }
  }

  /**
   * Looks up the property in the un.asyman message bundle.
   */
  private static String lng(String property) {
    return IntlObj.createMessage("un.asyman", property);
  }
}
