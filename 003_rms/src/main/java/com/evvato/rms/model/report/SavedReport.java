/*
 * Holds a user's saved report: its key, name, description, creation date, an ordered list of
 * key/value parameters and at most one schedule. The add and remove helpers keep both sides of
 * each link in step by setting or clearing the child's back-reference to this report along with
 * the list or schedule field. Identity for equals and hashCode is the owning user plus the name,
 * so both should be set before the report goes into a hashed collection.
 */
package com.evvato.rms.model.report;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

/**
 * A report configuration saved by a user, with its parameters and optional schedule.
 */
public class SavedReport extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 7267652081424722840L;
	
	private String key;
	private String name;
	private String description;
	private Date created;
	private User user;
	/**
	 * Starts empty so addSavedReportParameter works on a new instance; the setter swaps in the
	 * given list object itself.
	 */
	private List<SavedReportParameter> savedReportParameters = new ArrayList<SavedReportParameter>();
	private SavedReportSchedule savedReportSchedule;
	
	/**
	 * Default constructor.
	 */
	public SavedReport() {
	}
	
	/**
	 * Creates a saved report for the given user.
	 * 
	 * @param user the user 
	 * @param key the report key
	 * @param name the saved report name
	 * @param created the created date
	 */
	public SavedReport(User user, String key, String name, Date created) {
		this.user = user;
		this.key = key;
		this.name = name;
		// Keeps its own copy of the date, so later changes to the caller's Date do not reach this
		// report; null stays null.
		this.created = created != null ? (Date) created.clone() : null;
	}
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreated() {
		// Returns a copy, so a caller changing the returned Date cannot alter the stored creation
		// time.
		return created != null ? (Date)  created.clone() : null;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<SavedReportParameter> getSavedReportParameters() {
		return savedReportParameters;
	}

	public void setSavedReportParameters(
			List<SavedReportParameter> savedReportParameters) {
		this.savedReportParameters = savedReportParameters;
	}

	public SavedReportSchedule getSavedReportSchedule() {
		return savedReportSchedule;
	}

	public void setSavedReportSchedule(SavedReportSchedule savedReportSchedule) {
		this.savedReportSchedule = savedReportSchedule;
	}
	
	/**
	 * @param savedReportParameter The SavedReportParameter.
	 */
	public void addSavedReportParameter(SavedReportParameter savedReportParameter) {
		if (savedReportParameter == null) {
			throw new IllegalArgumentException("Null SavedReportParameter disallowed!");
		}
		savedReportParameter.setSavedReport(this);
		this.savedReportParameters.add(savedReportParameter);
	}
	
	/**
	 * @param savedReportParameter The SavedReportParameter.
	 */
	public void removeSavedReportParameter(SavedReportParameter savedReportParameter) {
		if (savedReportParameter == null) {
			throw new IllegalArgumentException("Null SavedReportParameter disallowed!");
		}
		// Removed while the parameter still points at this report, because
		// SavedReportParameter.equals compares owning reports and keys; clearing the link first
		// would leave equals starting from a null owner.
		this.savedReportParameters.remove(savedReportParameter);
		savedReportParameter.setSavedReport(null);
	}
	
	/**
	 * Removes all saved report parameters.
	 */
	public void removeAllSavedReportParameters() {
		for (SavedReportParameter srp : savedReportParameters) {
			srp.setSavedReport(null);
		}
		
		savedReportParameters.clear();
	}
	
	/**
	 * @param savedReportSchedule The savedReportSchedule.
	 */
	public void addSavedReportSchedule(SavedReportSchedule savedReportSchedule) {
		if (savedReportSchedule == null) {
			throw new IllegalArgumentException("Null savedReportSchedule disallowed!");
		}
		savedReportSchedule.setSavedReport(this);
		this.setSavedReportSchedule(savedReportSchedule);
	}
	
	/**
	 * Detaches the current savedReportSchedule from this report.
	 */
	public void removeSavedReportSchedule() {
		// With no schedule attached, this throws IllegalArgumentException rather than doing
		// nothing.
		if (savedReportSchedule == null) {
			throw new IllegalArgumentException("Null savedReportSchedule disallowed!");
		}
		savedReportSchedule.setSavedReport(null);
		this.savedReportSchedule = null; 
	}
	
	@Override
	public boolean equals(Object obj) {
		SavedReport savedReport = null;
		if (obj == this) return true;
		if (!(obj instanceof SavedReport)) return false;
		savedReport = (SavedReport) obj;
		
		// True only when both reports have a non-null user and name and these match; a report
		// missing either equals only itself through the identity check.
		return (getUser() != null && getUser().equals(savedReport.getUser()))
				&& (getName() != null) && getName().equals(savedReport.getName());
	}
	
	@Override
	public int hashCode() {
		int result = 17;
		// Uses the same two fields as equals so equal reports hash alike; e.g. user hash 5 and
		// name hash 3 give (17*37+5)*37+3 = 23461.
		result = 37 * result + getUser().hashCode();
		result = 37 * result + getName().hashCode();  
		return result;
	}
	
	@Override
	public String toString() {
		try (Formatter f = new Formatter(new StringBuilder(500))) {
			f.format("SavedReport.toString()\n");
			f.format(super.toString());
			f.format("%20s = %s\n", "Saved Report Name", getName());
			// A missing user prints as an empty string instead of failing on getUserName.
			f.format("%20s = %s\n", "User", user != null ? user.getUserName() : "");
			f.format("%20s = %s\n", "Key", getKey());
			f.format("%20s = %s\n", "Description", getDescription());
			f.format("%20s = %s\n", "Created", getCreated());
			
			return f.toString();
		}
	}
	
    public String getEntityName() {
        // Yields the name, " for ", then the user's entity name, e.g. "Sales for U"; a user must
        // be set.
        return String.format("%s for %s", getName(), getUser().getEntityName());
    }

}
