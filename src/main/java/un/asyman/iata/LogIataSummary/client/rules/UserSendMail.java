/*
 * Builds a mail reporting an IATA file that could not be processed, shows it in a mail window on
 * the desktop, and handles that window's send and save actions. The constructor stores the
 * addresses, log report, file name and file bytes, then immediately calls newMessage. newMessage
 * fills in the sender, recipients, subject, body and a gzip-compressed copy of the file, then adds
 * the window. The inner listener reacts to the window's actions: sending runs checkForNeededFields
 * before passing the mail to a MailBox, and saving hands the mail to a MailBox with a folder name.
 * Each MailBox is created for the action that uses it, and checks and saves go to it as
 * KernelEvents with numeric codes.
 */
package un.asyman.iata.LogIataSummary.client.rules;

import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinderShortcut;
import so.kernel.client.mail.VDMail;
import so.kernel.client.mail.VDMailActivateEvent;
import so.kernel.client.mail.VDMailActivateListener;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MailBox;
import so.kernel.core.MailShortcut;
import so.kernel.core.mail.InnerMail;
import so.kernel.core.mail.MailFolderItem;
import so.kernel.core.mail.MailItem;
import so.swing.KOptionPane;

public class UserSendMail {

  /**
   * One listener instance is registered on every window this object opens, including windows
   * created later through newMail.
   */
  private transient MyVDMailActivateListener mailListener = new MyVDMailActivateListener();
  String emailAddress = "";
  String logReport = "";
  String fileName = "";
  String externalMail = "";
  /**
   * newMessage reads these fields each time it runs, so a new message from the same object repeats
   * the same addresses, report and attachment.
   */
  byte[] fileasBytes = null;

  public UserSendMail(String email, String logReport, String fileName, byte[] fileasBytes, String externalMail) {
    emailAddress = email;
    this.logReport = logReport;
    this.fileName = fileName;
    this.fileasBytes = fileasBytes;
    this.externalMail = externalMail;

    newMessage();

  }

  private class MyVDMailActivateListener implements VDMailActivateListener {

    public void sendMail(VDMailActivateEvent event) {
      VDMail vd = (VDMail) event.getSource();
      InnerMail mail = vd.getMailAndUpdate();
      
      if (!checkForNeededFields(vd, mail, true)) {
        return;
      }
      
      MailBox mailBox = new MailBox();
      // A null result from sendMail means the mail went out. Any other string is error text, shown
      // translated in the else branch.
      String str = mailBox.sendMail(mail);
      
      if (str == null) {
        str = lng("Your mail has been sent.");
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), str, lng("Message"), JOptionPane.INFORMATION_MESSAGE );

        if (vd.isSetVisualBS()) {
          VisualBinderShortcut vbs = vd.getVisualBS();
          MailShortcut shortcut = (MailShortcut) vbs.getBinderShortcut();
          MailFolderItem mfi = shortcut.getFolderItem();

          // After a successful send, if the window was opened from the Drafts folder, event 1047
          // is applied with the folder shortcut and the mail item.
          if (mfi.getName().equals("Drafts")) {
            MailItem mi = vd.getSubDoc();
            DataSet ds = new DataSet();
            ds.addData(new DataField("ms", shortcut));
            ds.addData(new DataField("mi", mi));
            KernelEvent ke = new KernelEvent(new DataSet[] { ds }, 1047);
            mailBox.applyEvent(ke);
          }
        }

        try {
          // The window is closed only after a successful send. On failure it stays open so the
          // mail can be corrected.
          vd.setClosed(true);
        } catch (PropertyVetoException e) {
          e.printStackTrace();
        }
      } else {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng(str), lng("Error"), JOptionPane.ERROR_MESSAGE);
      }
    }

    public void saveAsToDraft(VDMailActivateEvent event) {
      VDMail vd = (VDMail) event.getSource();
      InnerMail mail = vd.getMailAndUpdate();

      // Draft saving runs the same checks as sending, while template saving below skips them.
      if (checkForNeededFields(vd, mail, true)) {
        saveAsMailTo(mail, "Drafts");
      }

    }

    public void saveAsToTemplates(VDMailActivateEvent event) {
      VDMail vd = (VDMail) event.getSource();
      InnerMail mail = vd.getMailAndUpdate();

      saveAsMailTo(mail, "Templates");
    }

    public void save(VDMailActivateEvent event) {
    }

    public void newMail(VDMailActivateEvent event) {
      newMessage();
    }
  }

  private void saveAsMailTo(InnerMail mail, String folder) {
    MailBox mailBox = new MailBox();
    if (mailBox != null) {

      // The folder name becomes the name of the data field and the mail becomes its content, and
      // this is applied as event 1050.
      Data d = new DataField(folder, mail);

      KernelEvent ke = new KernelEvent(d, 1050);
      mailBox.applyEvent(ke);
    }
  }

  private boolean checkForNeededFields(VDMail vd, InnerMail mail, boolean onlyError) {
    MailBox mailBox = new MailBox();
    DataSet ds = new DataSet();
    ds.addData(new DataField("mail", mail));
    KernelEvent ke = new KernelEvent(ds, 1074);
    // The mailbox handler writes its results into this same DataSet, which is then read back under
    // the names "error" and "warning".
    mailBox.applyEvent(ke);

    Data d = ds.getData("error");
    if (d != null && d.getContent() != null) {
      Vector v = (Vector) d.getContent();
      // Only the first error is shown. It is also passed to vd.go, and the check fails.
      if (v.size() > 0) {
        String str = (String) v.elementAt(0);
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), str, lng("Mail error"), JOptionPane.ERROR_MESSAGE );
        vd.go(str);
        return false;
      }
    }

    d = ds.getData("warning");
    if (d != null && d.getContent() != null) {
      Vector v = (Vector) d.getContent();
      // Each warning asks for confirmation in turn. Cancelling any one of them stops at that
      // warning and returns false; accepting all of them returns true.
      for (int i = 0; i < v.size(); i++) {
        String str = (String) v.elementAt(i);
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Warning: {0}\n Continue sending the mail?", new Object[] { str }),
            lng("Warning"), JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION) {
          vd.go(str);
          return false;
        }
      }
    }
    return true;
  }

  public void newMessage() {
    VDMail vd = new VDMail();
    vd.setTitle(lng("Errors Reporting to Airline"));
    vd.addVDMailActivateListener(mailListener);

    InnerMail mail = new InnerMail();
    mail.setFrom(this.externalMail);
    // The address string is split on semicolons, so "a;b" gives two recipients.
    mail.setRecipients("To", emailAddress.split(";"));
    mail.setSentDate(new Date());
    mail.setSubject(lng("File Invalid"));
    mail.setText(getMailText());
    prepareAttachedFile(mail);

    // Drop the sender address from the recipient list.
    String[] allRecipients = mail.getAllRecipients();
    mail.setRecipients("To", null);
    // For example, with recipients "a" and "b" and externalMail "b", only "a" is kept. The
    // comparison is exact string equality.
    for (int i = 0; i < allRecipients.length; i++) {
      if (allRecipients[i].equals(this.externalMail)){
        continue;
      }
      mail.addRecipients("To", new String[] { allRecipients[i] });
    }
    
    vd.setReadOnly(false);

    try {
      vd.setMail(mail);
      vd.setVisible(true);
      addToDesktop(vd);
    } catch (PropertyVetoException e) {
      e.printStackTrace();
    }
  }

  private void addToDesktop(final VDMail vdMail) {
    Runnable doRun = new Runnable() {
      public void run() {
        DesktopMain.addJInternalFrameToDesktopPane(vdMail);
      }
    };
    // Swing stuff must be done in the event thread
    if (SwingUtilities.isEventDispatchThread()) {
      doRun.run();
    } else {
      SwingUtilities.invokeLater(doRun);
    }
  }

  private String getMailText() {
    // The body is a translated heading, then the file name on its own line, then the fixed
    // sentences, a blank line and the log report.
    return lng("The IATA file") + "\n" + this.fileName + "\n" + lng("received by Customs Directorate could not be processed.") + "\n" + lng("Please find below the Log Report.") +"\n" + "\n" +  this.logReport; 
  }

  /**
   * fileasBytes must be non-null. The gzip data is attached as fileName with ".gz" added.
   */
  private void prepareAttachedFile(InnerMail innerMail) {
    ByteArrayOutputStream  baostream = new ByteArrayOutputStream();
    try{
          // Closing the gzip stream before calling toByteArray writes out its remaining data and
          // trailer. Reading the buffer earlier would give an incomplete archive.
          OutputStream outStream = new GZIPOutputStream(baostream);
          outStream.write(fileasBytes);
          outStream.close();
          byte[] compressedBytes = baostream.toByteArray();
          innerMail.attach(compressedBytes,null,fileName + ".gz");
      }catch(IOException e){
          // On an IOException the stack trace is printed, and the mail is still shown but without
          // the attachment.
          e.printStackTrace();
      }
  }
  
  public static String lng(String property) {
    return (IntlObj.createMessage("un.asyman", property));
  }

  /**
   * The value fills the {0} placeholder of the pattern, as with the warning text in the
   * confirmation dialog.
   */
  public static String lng(String pattern, Object value){
    return(IntlFormat.createMessage("un.asyman",pattern,value));
  }  
}
