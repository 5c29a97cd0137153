/*
 * Reads and writes the ConvertedPoints conversion log in SQL. Each query filters by subscriber
 * number and subscription through the shared FROM clause. Three queries read the log back: the
 * earlier days that gave no money, the points of the newest row, and today's money sum. One insert
 * adds a row and returns a text describing it.
 */
package biz.garrinor.virtualmoney.model.imp;

import biz.garrinor.virtualmoney.dto.PointsDayEntry;
import biz.garrinor.virtualmoney.entity.ConvertedPoints;
import biz.garrinor.virtualmoney.model.ConvertedPointsProvider;

import java.util.Date;

import javax.sql.DataSource;

import org.apache.commons.dbutils.handlers.ScalarHandler;

public class ConvertedPointsProviderImp extends JdbcProvider implements ConvertedPointsProvider {

    /**
     * Starts with a space and has two placeholders. Callers pass msisdn then subscriptionId in
     * that order and append further conditions with AND.
     */
    private static final String FROM = " FROM ConvertedPoints WHERE msisdn = ? AND subscriptionId = ?";

    public ConvertedPointsProviderImp(DataSource dataSource) {
        super(dataSource);
    }

    /**
     * @return the days before today on which the logged conversions gave no virtual money
     */
    @Override
    public PointsDayEntry getOlderThanTodayPointsFor(long msisdn, long subscriptionId) {
        // Counts distinct calendar dates, so three zero-money rows on one earlier day and one on
        // another give 2. The bound on CURRENT_DATE leaves out today's rows. COUNT always returns
        // a number, so longValue has a value to read.
        Number days = query("SELECT COUNT(DISTINCT CAST(conversionTime AS DATE))" + FROM + " AND conversionTime < CURRENT_DATE AND virtualMoney = 0",
                new ScalarHandler<Number>(), msisdn, subscriptionId);
        return new PointsDayEntry(days.longValue());
    }

    @Override
    public long getLastPointsEntryCountFor(long msisdn, long subscriptionId) {
        // Picks the newest row by id, not by time. ScalarHandler gives null when no rows match,
        // and that null becomes 0 below.
        Number points = query("SELECT points" + FROM + " ORDER BY convertedPointsId DESC LIMIT 1", new ScalarHandler<Number>(), msisdn, subscriptionId);
        return points == null ? 0 : points.longValue();
    }

    @Override
    public double getMoneyGivenTodayFor(long msisdn, long subscriptionId) {
        // COALESCE turns the sum into 0 instead of NULL when nothing was logged today, so
        // doubleValue has a value to read.
        Number money = query("SELECT COALESCE(SUM(virtualMoney), 0)" + FROM + " AND conversionTime >= CURRENT_DATE",
                new ScalarHandler<Number>(), msisdn, subscriptionId);
        return money.doubleValue();
    }

    @Override
    public String addConversionRegisterFor(long msisdn, long points, double virtualMoney, long subscriptionId, String parameters) {
        ConvertedPoints entry = new ConvertedPoints();
        entry.setMsisdn(msisdn);
        entry.setSubscriptionId(subscriptionId);
        entry.setPoints(points);
        entry.setVirtualMoney(virtualMoney);
        // The same Date goes into both the row and the returned text.
        entry.setConversionTime(new Date());
        entry.setParameters(parameters);
        // The generated key becomes the entry's id and is reported at the start of the text.
        entry.setConvertedPointsId(insert("INSERT INTO ConvertedPoints (msisdn, subscriptionId, points, virtualMoney, conversionTime, parameters) VALUES (?, ?, ?, ?, ?, ?)",
                entry.getMsisdn(), entry.getSubscriptionId(), entry.getPoints(), entry.getVirtualMoney(), entry.getConversionTime(), entry.getParameters()));
        return "conversion " + entry.getConvertedPointsId() + " of MSISDN " + msisdn + ", subscription " + subscriptionId + ": " + points
                + " points read, virtual money " + virtualMoney + " at " + entry.getConversionTime() + " (" + parameters + ")";
    }
}
