/*
 * Shows one page with the office code, voyage number, departure date and waybill reference, bound
 * to the IDE fields that IdeDocument creates. The title given to the constructor becomes the
 * form's name, and initializePages hands it to the page as its title stripe. Under the View
 * operation the page disables all four fields.
 */
package un.asyman.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * The one form of an IdeDocument: its page shows the identification fields.
 */
public class VF_Ide extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_Ide(String title) {
		super();
		setName(title);
	}

	@Override
	public void initializePages() {
		// The page takes the form's name, set in the constructor, as its title.
		addPage(new Page(getName()));
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		// With a single page the tab strip is not needed.
		return false;
	}

	static class Page extends AWVisualTemplate {
		private static final long serialVersionUID = 1L;
		private String title;
		private transient ElfField cuo;
		private transient ElfField voy;
		private transient ElfField dat;
		private transient ElfField ref;

		Page(String title) {
			super("asyman", 600, 200);
			this.title = title;
			initVisualControlsI18n();
		}

		@Override
		protected void initVisualControls() {
			// The fields exist only after this runs, so initFacets and initRules depend on it
			// having run first.
			cuo = elfFieldPool.getElfField();
			voy = elfFieldPool.getElfField();
			dat = elfFieldPool.getElfField();
			ref = elfFieldPool.getElfField();
			addTitleStripeAndFlag(0, 0, 590, 25, title);
			add(20, 40, 150, 20, lng("Customs office code"));
			add(20, 60, 70, 20, cuo, lng("Customs office code"));
			add(200, 40, 150, 20, lng("Voyage number"));
			add(200, 60, 160, 20, voy, lng("Voyage number"));
			add(380, 40, 150, 20, lng("Date of departure"));
			add(380, 60, 110, 20, dat, lng("Date of departure"));
			add(20, 90, 250, 20, lng("Waybill reference number"));
			add(20, 110, 160, 20, ref, lng("Waybill reference number"));
		}

		@Override
		public void initFacets() {
			addFacetText(cuo, ds("IDE").ds("CUO").de("COD"), "UX5");
			addFacetText(voy, ds("IDE").de("VOY"), "UX17");
			// The departure date gets a date facet; the other three are text.
			addFacetDate(dat, ds("IDE").de("DAT"), "Date");
			addFacetText(ref, ds("IDE").de("REF"), "UX25");
		}

		@Override
		public void initRules() {
			// the identification can be typed except when the document is only viewed
			boolean view = getDocument().getStartedOperation() != null && "View".equals(getDocument().getStartedOperation().getName());
			for (ElfField f : new ElfField[] { cuo, voy, dat, ref })
				f.setEnabled(!view);
		}
	}

	/**
	 * Static in the outer class so the nested Page can use it too.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
