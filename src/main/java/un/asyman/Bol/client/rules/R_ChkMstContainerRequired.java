/*
 * Blocks a B/L that references a previous B/L (BOL/PRV) from having no containers when that
 * referenced B/L has some. Once all four identity fields are filled, it sends them as middle event
 * 1127 and compares the CTN rows of the returned document with the document's own CTN rows. The
 * error is raised on BOL/CTN, and the event is consumed only in the failing case.
 */
package un.asyman.Bol.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyman.Bol.D_Bol;
import un.asyman.Bol.client.VD_Bol;

public class R_ChkMstContainerRequired extends Rule {
  private transient VD_Bol vd;

  /**
   * Only doc is read by apply; vd is stored by the constructor.
   */
  private transient D_Bol doc = null;
  public R_ChkMstContainerRequired(D_Bol doc, VD_Bol vd) {
    this.doc = doc;
    this.vd = vd;
  }


  /**
   * Ensures that at least one container is selected if the referenced BL has containers
   *
   * @param e KernelEvent
   */
  public void apply(KernelEvent e) {
    // Any blank identity field ends the rule with no error, so the container check is skipped
    // until the key is complete.
    if (doc.ds("IDE").ds("CUO").de("COD").getContent() == null ||
        doc.ds("IDE").ds("CUO").de("COD").getString("").trim().equals(""))
      return;
    if (doc.ds("IDE").de("VOY").getContent() == null ||
        doc.ds("IDE").de("VOY").getString("").trim().equals(""))
      return;
    if (doc.ds("IDE").de("DAT").getContent() == null)
      return;
    if (doc.ds("BOL").de("PRV").getContent() == null ||
        doc.ds("BOL").de("PRV").getString("").trim().equals(""))
      return;
    // The previous-B/L reference goes into IDE/REF and is sent with the manifest key fields, so
    // the lookup targets that B/L within this manifest.
    DataSet source = new DataSet();
    DataSet ide = source.seg("IDE");
    ide.add("REF");
    ide.add("VOY");
    ide.add("DAT");
    DataSet cuo = ide.seg("CUO");
    cuo.add("COD");

    source.ds("IDE").de("REF").tryToSetContent(doc.ds("BOL").de("PRV").
                                               getContent());
    source.ds("IDE").de("VOY").tryToSetContent(doc.ds("IDE").de("VOY").
                                               getContent());
    source.ds("IDE").de("DAT").tryToSetContent(doc.ds("IDE").de("DAT").
                                               getContent());
    source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("IDE").ds("CUO").
        de("COD").getContent());
    TransactionEvent te = doc.applyMiddleEvent(1127, source);
    DataSet dest = te.getResult();
    // A missing result or item also skips the check silently rather than raising an error.
    if (dest == null)
      return;
    DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
    if (item == null)
      return;

    // Both CTN groups are cast to SubDataSet so their rows can be enumerated; each check only asks
    // whether at least one row exists.
    SubDataSet ctn_from_bl =  (SubDataSet)item.getDataSet().ds("CTN");
    SubDataSet ctn_this_bl =  (SubDataSet)doc.ds("CTN");

    Enumeration referencedContainers = ctn_from_bl.getAllElements();
    // Outcomes: referenced B/L without containers means no check; referenced with containers and
    // own with containers means pass; referenced with containers and own without means error plus
    // consume.
    if (referencedContainers.hasMoreElements()) {
        Enumeration ownContainers = ctn_this_bl.getAllElements();
        if (ownContainers.hasMoreElements()) {
            return;
        } else {
            setError(doc.ds("BOL").de("CTN"), lng("Missing container details! Please select the container(s) for this BL/AWB"));
            e.consume();
        }
    }
 }

  private static String lng(String property)
  {
    return IntlObj.createMessage("un.asyman", property);
  }
}
