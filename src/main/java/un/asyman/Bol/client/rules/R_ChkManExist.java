/*
 * Checks whether the manifest named by the IDE/CUO/COD, IDE/VOY and IDE/DAT fields exists, and
 * fills the document's GEN data from it. It runs only for a "New" operation class or for the two
 * named "Add BL to ..." operations, and it stops early with resetGenData whenever a key field is
 * blank or the lookup returns nothing. The three keys are copied into a fresh DataSet, which is
 * sent as middle event 1132 or 1125. A found result is then either rejected with a DATA_VERIFY
 * error or copied field by field into GEN and the blank BOL/LOD and BOL/UNL fields.
 */
package un.asyman.Bol.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.Bol.C_Bol;
import un.asyman.Bol.D_Bol;

public class R_ChkManExist extends Rule implements C_Bol{

    private transient D_Bol doc;

    public R_ChkManExist(D_Bol doc) {
      this.doc = doc;
    }

    /**
     * Clears only the ARR, REG, CAR and TPT groups under GEN; values already copied into GEN/SHI,
     * GEN/TON, BOL/LOD and BOL/UNL stay as they are after a reset.
     */
    private void resetGenData()
    {
        doc.ds("GEN").ds("ARR").de("DAT").tryToSetContent(null);
        doc.ds("GEN").ds("ARR").de("TIM").tryToSetContent(null);
        doc.ds("GEN").ds("REG").de("YEA").tryToSetContent(null);
        doc.ds("GEN").ds("REG").de("NBR").tryToSetContent(null);
        doc.ds("GEN").ds("REG").de("DAT").tryToSetContent(null);
        doc.ds("GEN").ds("REG").de("TIM").tryToSetContent(null);
        doc.ds("GEN").ds("CAR").de("COD").tryToSetContent(null);
        doc.ds("GEN").ds("CAR").de("NAM").tryToSetContent(null);
        doc.ds("GEN").ds("CAR").de("ADD").tryToSetContent(null);
        doc.ds("GEN").ds("TPT").de("NAM").tryToSetContent(null);
        doc.ds("GEN").ds("TPT").ds("MOT").de("COD").tryToSetContent(null);
        doc.ds("GEN").ds("TPT").ds("MOT").de("NAM").tryToSetContent(null);
        doc.ds("GEN").ds("TPT").ds("NAT").de("COD").tryToSetContent(null);
        doc.ds("GEN").ds("TPT").ds("NAT").de("NAM").tryToSetContent(null);
    }

    public void apply(KernelEvent e) {

      // Any other operation leaves the document untouched, so GEN keeps whatever it held before.
      if (doc.getOperationClassName().equals("New")
          || "Add BL to reg. manifest".equals(doc.getStartedOperation().getName())
          || "Add BL to Validated Degroupage".equals(doc.getStartedOperation().getName()) ) {
        // Each missing key clears GEN and skips the lookup. A partial key would otherwise leave
        // GEN data from an earlier manifest next to the new identity.
        if (doc.ds("IDE").ds("CUO").de("COD").getString("").trim().equals(""))
          {
            resetGenData();
            return;
          }
        if (doc.ds("IDE").de("DAT").getContent() == null)
        {
          resetGenData();
          return;
        }
        if (doc.ds("IDE").de("VOY").getString("").trim().equals(""))
        {
          resetGenData();
          return;
        }

        // The request holds only the three key fields, in the IDE and IDE/CUO layout that the
        // lookup event reads.
        DataSet source = new DataSet();
        DataSet ide = source.seg("IDE");
        ide.add("VOY");
        ide.add("DAT");
        DataSet cuo = ide.seg("CUO");
        cuo.add("COD");

        source.ds("IDE").de("VOY").tryToSetContent(doc.ds("IDE").de("VOY").getContent());
        source.ds("IDE").de("DAT").tryToSetContent(doc.ds("IDE").de("DAT").getContent());
        source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("IDE").ds("CUO").de("COD").getContent());
        TransactionEvent te = null;
        // Inside this block the "Amendment - ..." name can match only when the operation class is
        // "New"; every other operation that reaches this point is sent event 1125.
        if ("Add BL to reg. manifest".equals(doc.getStartedOperation().getName())
        	|| "Amendment - Add BL to reg. manifest".equals(doc.getStartedOperation().getName()))
        {
            te = doc.applyMiddleEvent(1132, source);
        }
        else
        	{
            te = doc.applyMiddleEvent(1125, source);
        }
        DataSet dest = te.getResult();
        if (dest == null)
        {
          resetGenData();
          return;
        }
        // The result's content is cast straight to DocumentRead_Item, so the event must return
        // that type or the cast throws.
        DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
        if (item == null)
        {
          resetGenData();
          return;
        }
        // A found manifest either raises the error below or has its data copied into the document;
        // the two never happen together.
        if (item.getType() != DocumentRead_Item.NOT_FOUND)
        {
          DataSet res = item.getDataSet();
          // Example: in a "New" operation with BOL/PRV blank, a result whose REG/YEA and REG/NBR
          // are both set takes this branch. Under "Add BL to reg. manifest" the same result falls
          // to the copy branch, because the operation name excludes it here.
          if (res.ds("GEN").ds("REG").de("YEA").getContent() != null
              && res.ds("GEN").ds("REG").de("NBR").getContent() != null
              && !"Add BL to reg. manifest".equals(doc.getStartedOperation().getName())
              && !"Amendment - Add BL to reg. manifest".equals(doc.getStartedOperation().getName())
              && doc.ds("BOL").de("PRV").getString("").trim().equals("")  )
          {
        	  resetGenData();
              // md lists the fields that carry the error. cleanCheck lists the fields whose change
              // lets the framework clear it, and here both lists hold the same four fields in a
              // different order.
              MessageDestination md = getList(new MessageDestination[] {doc.ds("IDE").ds("CUO").de("COD"),
                      doc.ds("IDE").de("VOY"), doc.ds("IDE").de("DAT"), doc.ds("BOL").de("PRV")});
              MessageDestination cleanCheck = getList(new MessageDestination[] {doc.ds("BOL").de("PRV"),
              doc.ds("IDE").ds("CUO").de("COD"), doc.ds("IDE").de("VOY"), doc.ds("IDE").de("DAT")});

              setError(md, lng("Manifest already registered. B/Ls can now be added by requesting amendments via Cargo Amend e-document"), cleanCheck, KernelEventConstants.DATA_VERIFY);
          } else {
        	  // Arrival and registration values are always overwritten from the found manifest,
        	  // even when the document already had values.
        	  doc.ds("GEN").ds("ARR").de("DAT").copyFrom(res.ds("GEN").ds("ARR").de("DAT"));
        	  doc.ds("GEN").ds("ARR").de("TIM").copyFrom(res.ds("GEN").ds("ARR").de("TIM"));
        	  doc.ds("GEN").ds("REG").de("YEA").copyFrom(res.ds("GEN").ds("REG").de("YEA"));
        	  doc.ds("GEN").ds("REG").de("NBR").copyFrom(res.ds("GEN").ds("REG").de("NBR"));
        	  doc.ds("GEN").ds("REG").de("DAT").copyFrom(res.ds("GEN").ds("REG").de("DAT"));
        	  doc.ds("GEN").ds("REG").de("TIM").copyFrom(res.ds("GEN").ds("REG").de("TIM"));
        	  // Carrier code, name and address are copied together, and only when the carrier code
        	  // is blank, so a carrier entered by the user is kept whole.
        	  if (doc.ds("GEN").ds("CAR").de("COD").getString("").trim().equals("")) {
        		  doc.ds("GEN").ds("CAR").de("COD").copyFrom(res.ds("GEN").ds("CAR").de("COD"));
        		  doc.ds("GEN").ds("CAR").de("NAM").copyFrom(res.ds("GEN").ds("CAR").de("NAM"));
        		  doc.ds("GEN").ds("CAR").de("ADD").copyFrom(res.ds("GEN").ds("CAR").de("ADD"));
        	  }
        	  // Unlike the other checks this one does not trim, so a code of only spaces counts as
        	  // filled and blocks the copy.
        	  if ("".equals(doc.ds("GEN").ds("SHI").de("COD").getString("")))
        	    {
        	      doc.ds("GEN").ds("SHI").de("NAM").copyFrom(res.ds("GEN").ds("SHI").de("NAM"));
        	      doc.ds("GEN").ds("SHI").de("COD").copyFrom(res.ds("GEN").ds("SHI").de("COD"));
        	    }
              // Tonnage and transport data are copied every time, with no blank check.
              doc.ds("GEN").ds("TON").de("LDS").copyFrom(res.ds("GEN").ds("TON").de("LDS"));
        	  doc.ds("GEN").ds("TPT").de("NAM").copyFrom(res.ds("GEN").ds("TPT").de("NAM"));
        	  doc.ds("GEN").ds("TPT").ds("MOT").de("COD").copyFrom(res.ds("GEN").ds("TPT").ds("MOT").de("COD"));
        	  doc.ds("GEN").ds("TPT").ds("MOT").de("NAM").copyFrom(res.ds("GEN").ds("TPT").ds("MOT").de("NAM"));
        	  doc.ds("GEN").ds("TPT").ds("NAT").de("COD").copyFrom(res.ds("GEN").ds("TPT").ds("NAT").de("COD"));
        	  doc.ds("GEN").ds("TPT").ds("NAT").de("NAM").copyFrom(res.ds("GEN").ds("TPT").ds("NAT").de("NAM"));
        	  // Each place-of-loading and place-of-unloading field is filled from GEN/LOD or
        	  // GEN/UNL of the result only when that field is blank, and each field is checked on
        	  // its own.
        	  if (doc.ds("BOL").ds("LOD").de("COD").getString("").trim().equals(""))
        	    {
        	      doc.ds("BOL").ds("LOD").de("COD").copyFrom(res.ds("GEN").ds("LOD").de("COD"));
        	    }
        	  if (doc.ds("BOL").ds("LOD").de("NAM").getString("").trim().equals(""))
        	    {
        	      doc.ds("BOL").ds("LOD").de("NAM").copyFrom(res.ds("GEN").ds("LOD").de("NAM"));
        	    }
        	  if (doc.ds("BOL").ds("UNL").de("COD").getString("").trim().equals(""))
        	    {
        	      doc.ds("BOL").ds("UNL").de("COD").copyFrom(res.ds("GEN").ds("UNL").de("COD"));
        	    }
        	  if (doc.ds("BOL").ds("UNL").de("NAM").getString("").trim().equals(""))
        	    {
        	      doc.ds("BOL").ds("UNL").de("NAM").copyFrom(res.ds("GEN").ds("UNL").de("NAM"));
        	    }
          }
        }
        else
        {
          // A not-found result always clears GEN, but only "Add BL to reg. manifest" also reports
          // an error; in a "New" operation the lookup fails silently.
          resetGenData();

          if ("Add BL to reg. manifest".equals(doc.getStartedOperation().getName())) {
        	  MessageDestination md = getList(new MessageDestination[] {doc.ds("IDE").ds("CUO").de("COD"),
        			  doc.ds("IDE").de("VOY"), doc.ds("IDE").de("DAT")});
        	  MessageDestination cleanCheck = getList(new MessageDestination[] {doc.ds("BOL").de("PRV"),
        	        	  doc.ds("IDE").ds("CUO").de("COD"), doc.ds("IDE").de("VOY"), doc.ds("IDE").de("DAT")});

        	  setError(md, lng("Manifest does not exist"), cleanCheck, KernelEventConstants.DATA_VERIFY);
          }
        }
      }
    }

	/**
	 * Wraps IntlObj.createMessage with the "un.asyman" bundle name, used for both error texts in
	 * this rule.
	 */
	private static String lng(String property) {
	      return IntlObj.createMessage("un.asyman", property);
	    }
}
