<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Unsubscribe</title>
</head>
<body>
<form id="revoke">
  <label for="reason">Reason</label>
  <textarea id="reason" name="reason"></textarea>
  <button type="submit">Unsubscribe</button>
</form>
<p id="result"></p>
<script>
document.getElementById('revoke').addEventListener('submit', function (e) {
  e.preventDefault();
  var path = window.location.pathname.replace(/\/+$/, '');
  var id = decodeURIComponent(path.substring(path.lastIndexOf('/') + 1));
  fetch('../email/revoke', {
    method: 'POST',
    headers: { 'Content-Type': 'application/json' },
    body: JSON.stringify({ id: id, reason: document.getElementById('reason').value })
  }).then(function (r) { return r.json(); }).then(function (m) {
    document.getElementById('result').textContent = m.status === 0 ? 'Unsubscribed.' : m.message;
  });
});
</script>
</body>
</html>
