package un.asyman.amend.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.asyman.amend.D_Amend;
import un.asyman.amend.client.VD_Amend;
import un.asyman.amend.client.VP_AddContainer;

/**
 * Deletes the containers selected in the add container table.
 */
public class R_DeleteCtn extends Rule
{
    private VD_Amend vd;

    /**
     * Is the ctor
     * @param vd
     */
    public R_DeleteCtn(VD_Amend vd)
    {
        this.vd = vd;
    }

    /**
     * <p>Decides what to do when the action is performed. This is the method
     * that must be implemented in concrete rules.</p>
     * @param e is the KernelEvent.
     */
    @Override
    protected void apply(KernelEvent e)
    {
        // Only amendment documents are handled; any other event data is ignored without a message.
        if (e.getData() instanceof D_Amend)
        {
            D_Amend doc = (D_Amend)e.getData();

            VisualForm vf = vd.getSelectedForm();
            // The cast assumes the selected page of the selected form is the add container page.
            VP_AddContainer vp = (VP_AddContainer)vf.getSelectedPage();

            int [] selectedRows = vp.getTable().getSelectedRows();
            if ((selectedRows != null) && (selectedRows.length > 0))
            {
                int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Please confirm the delete!"), "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                // Only OK deletes; any other answer leaves every selected row in
                // place.
                if (answer == JOptionPane.OK_OPTION)
                {
                    // Delete from the last selected row so earlier indexes stay valid
                    for (int cpt = selectedRows.length - 1; cpt >= 0; cpt--)
                    {
                        SubDataSet ctn = (SubDataSet)doc.ds("ADD_CTN");
                        // The table row index is used directly as the position in ADD_CTN, so the
                        // table must list ADD_CTN in the same order.
                        ctn.deleteDocument((DocumentInterface)ctn.getAllAt(selectedRows[cpt]));
                    }
                }
            }
            else
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No container is selected"));
        }
    }

   private static String lng(String lbl)
   {
      return IntlObj.createMessage("un.asyman", lbl);
   }

}
