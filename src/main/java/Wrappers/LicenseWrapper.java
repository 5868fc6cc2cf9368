/*
 * Plain holder for license details stored as strings: location, start date and end date, plus an
 * expiry flag. The strings start empty and the flag starts true, so a new wrapper counts as
 * expired until setExpired changes it.
 */
package Wrappers;

public class LicenseWrapper
{

  private String locationString = "";
  private String startDateString = "";
  private String endDateString = "";
  private Boolean Expired = true;

public String getStartDateString() {
	return startDateString;
}

public void setStartDateString(String startDateString) {
	this.startDateString = startDateString;
}

  public String getLocationString()
  {
    return locationString;
  }

  public void setLocationString(String locationString)
  {
    this.locationString = locationString;
  }

  public String getEndDateString()
  {
    return endDateString;
  }

  public void setEndDateString(String endDateString)
  {
    this.endDateString = endDateString;
  }

  public Boolean getExpired()
  {
    return Expired;
  }

  public void setExpired(Boolean expired)
  {
    this.Expired = expired;
  }

};
