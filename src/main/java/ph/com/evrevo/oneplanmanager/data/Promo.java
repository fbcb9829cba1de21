/*
 * Fixed catalogue of two data promos, each constant supplying its own display strings by
 * overriding every abstract getter.
 */
package ph.com.evrevo.oneplanmanager.data;

public enum Promo {
  GoSurf50 {
    public String getDataAllocation() {
      return "1GB";
    }

    public String getDenomination() {
      // Amounts are returned as text, so callers get "50", not a number.
      return "50";
    }

    public String getName() {
      return "GoSurf 50";
    }

    // The keyword drops the space that getName keeps, for example GoSurf50 versus GoSurf 50.
    public String getSmsKeyword() {
      return "GoSurf50";
    }

    public String getValidity() {
      return "3 days";
    }
  },
  GoSurf299 {
    public String getDataAllocation() {
      return "1.5GB";
    }

    public String getDenomination() {
      return "299";
    }

    public String getName() {
      return "GoSurf 299";
    }

    public String getSmsKeyword() {
      return "GoSurf299";
    }

    public String getValidity() {
      return "30 days";
    }
  };

  public abstract String getDataAllocation();
  public abstract String getDenomination();
  public abstract String getName();
  public abstract String getSmsKeyword();
  public abstract String getValidity();
}
